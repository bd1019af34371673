/*
 * Turns numeric print settings into French display labels. Each method is a plain lookup that
 * falls back to a default for ids it does not know.
 */
package com.evsazo.client.util;

public class PrintPreferences 
{

	static public String getPostageLabel(int postageId) 
	{
		String postage = null;

		// Ids 1 to 4 have their own labels; any other id, such as 0 or 7, gets the same label as
		// id 1.
		if ( postageId == 2)
		{
			postage = "Eclopli (J+4)";
		}
		else
		 if ( postageId == 1 )
		{
			postage = "Lettre Prioritaire";
		}
		else
			if ( postageId == 3 )
			{
				postage = "Recommandé Simple";
			}
			else
				if ( postageId == 4 )
				{
					postage = "Recommandé avec Accusé de Réception";
				}
				else
				{
					postage = "Lettre Prioritaire";
				}
		
		return postage; 
	}

	static public String getColorLabel(int colorId) 
	{
		// Only id 1 means black and white; every other value, including 0, means colour.
		if ( colorId == 1)
		{
			return "Noir et Blanc";
		}
		else
		{
			return "Couleur";
		}
	}


	static public String getPrintTypeLabel(int printTypeId) 
	{
		// Only id 1 is single-sided; any other value is two-sided.
		if ( printTypeId == 1)
		{
			return "Recto";
		}
		else
		{
			return "Recto-Verso";
		}
	}

	static public String getEnvelopeLabel(int envelopId) 
	{
		String envelope = null;

		// Ids outside 1 to 3 fall back to the same label as id 1.
		if ( envelopId == 1)
		{
			envelope = "Enveloppe C6 à simple fenêtre (229 x 114 mm) ";
		}
		else
		if ( envelopId == 2)
		{
			envelope = "Enveloppe C6 à double fenêtre (229 x 114 mm) ";
		}
		else
			if ( envelopId == 3 )
			{
				envelope = "Enveloppe C4 à double fenêtre (322 x 230 mm) ";
			}
			else
			{
				envelope = "Enveloppe C6 à simple fenêtre (229 x 114 mm) ";
			}
		
		return envelope; 
	}
	
	
	static public String getCpsSignLabel(boolean isCpsSigned) 
	{
		if ( isCpsSigned)
		{
			return "Signé";
		}
		else
		{
			return "Non Signé";
		}
	}

	
}
