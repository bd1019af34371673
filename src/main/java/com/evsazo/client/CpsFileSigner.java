package com.evsazo.client;

import com.evsazo.client.api.CpsFileSignerApi;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Prompts for the card code if none is held, then signs the file in the constructor; the result is
 * read through the getters.
 */
public class CpsFileSigner {

	/**
	 * Static, so every signer in the JVM shares one code; any failure clears it and the next
	 * signer prompts again.
	 */
	private static String carteCode=null; // codeCarte en memoire (une fois qu'il est saisi, on ne demandera plus jusqu'a ce qu'il soit efface)
	private CpsFileSignerApi cpsFileSignerApi=null; // niveau applicatif - pour faire le travail
	
	// Le code carte reste en memoire apres sa saisie
	public CpsFileSigner(Window window, File file2Sign) {

		// Leaves only on success or on an error other than SIGN_INVALID_SECRET_CODE; a rejected
		// code re-prompts with no attempt limit here.
		while (true) {
			
			// Saisie code carte si neccessaire
			if (carteCode == null) {
				DialogCodeCarte dialogCodeCarte = new DialogCodeCarte(window);
				carteCode = dialogCodeCarte.getCodeCarte();
			}
			
			// On realise la signature numerique
			if (window != null) 
				window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Building the API object performs the signing, so the wait cursor brackets this call.
			cpsFileSignerApi = new CpsFileSignerApi(file2Sign, carteCode);
			if (window != null) 		
				window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			// Signature OK ?
			if (cpsFileSignerApi.isSignatureOk())
				break; // 	OK
			
			// Signature impossible : code carte pourri ?
			if (cpsFileSignerApi.getErrorCode().equals("SIGN_INVALID_SECRET_CODE")) {
				// Ca sert a rien de garder le code error en memoire : on vas resaisir la code corrcte on resetera carteCode en memoire
				JOptionPane.showMessageDialog(window, getErrorMessage());
				// Clearing the code makes the next pass open the code dialog again.
				resetCarteCode();	
			// Autre erreur
			} else {
				// Other errors also drop the code, so a later signer asks for it again.
				resetCarteCode();
				break;
			}
			
		} // fin boucle
		return;
	}
	
	public static void resetCarteCode() {
		carteCode=null;
	}
	
	public static String getSignatureExtension() {
		return CpsFileSignerApi.getSignatureExtension();
	}
	
	
	public boolean isSignatureOk() {

		if (cpsFileSignerApi == null)
			return false;
		
		return cpsFileSignerApi.isSignatureOk();
	}
	
	/**
	 * Returns null when no signing was attempted; unknown codes get a generic text, with the
	 * exception appended when there is one.
	 */
	public String getErrorMessage() {
		
		String s=null;
		
		if (cpsFileSignerApi == null)
			return null;
		
		String errorCode=cpsFileSignerApi.getErrorCode();
		Exception e=cpsFileSignerApi.getException();
		
		if (errorCode.equals("SIGN_CPS_INSTALL_ERROR")) {
			s="Signature impossible : l'installation de la carte CPS est incorrecte. ";
		} else if (errorCode.equals("SIGN_NO_SECRET_CODE")) { 
			s="Signature impossible : le Code Secret n'a pas été saisi. ";
		} else if (errorCode.equals("SIGN_INVALID_SECRET_CODE")) {
			s="Signature impossible. Le Code Secret est incorrect (ou vous avez entré 3 fois de suite un Code Secret incorrect).";
		} else if (errorCode.equals("SIGN_INVALID_IS_NULL")) {
			s="Signature impossible : la signature retournée est \"null\". ";
		} else if (errorCode.equals("SIGN_CARD_ERROR")) {
			s="Signature impossible. Le lecteur de carte est en erreur ou non connecté ou la carte n'est pas introduite.";
		} else if (errorCode.equals("SIGN_CRYPTOGRAPHY_ERROR")) {
			s="Signature impossible. Une erreur de cryptographie s'est produite. ";
		} else {
			s="Signature impossible : Une erreur grave est survenue lors de la signature numérique du fichier. ";
			if (e != null)
				s+="(" + e.toString() + ")";
		}
		
		return s;
	}
	
	public Exception getException() {
		if (cpsFileSignerApi == null)
			return null;
		
		return cpsFileSignerApi.getException();
	}
	
	public File getSignatureFile() {
		if (cpsFileSignerApi == null)
			return null;
		
		return cpsFileSignerApi.getSignatureFile();
	}
}
