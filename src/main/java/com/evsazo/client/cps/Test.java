/*
 * Interactively checks the smart-card JNI bridge. It first prints testCarte's return code with a
 * timestamp, then keeps asking for the card's secret code and signs one fixed hex string with it,
 * printing each signature between colons.
 */
package com.evsazo.client.cps;

import java.util.Date;

import javax.swing.JOptionPane;

public class Test 
{
    public static void main(String [] arg) 
    {
    	boolean isTestCarte = true;
    	boolean isSign = true;
    	
        JniCpsCard jniCpsCard = new JniCpsCard();
        
        // Test de la carte
        if (isTestCarte)
        {
	        int rc = jniCpsCard.testCarte();
	        System.out.println();
	        System.out.println(new Date()+" "+"jniCpsCard.testCarte(): "+rc);
        }
        
        // Sign
        while(true)
        {
	        if (isSign)
	        {
	            String carteCode = null;
	            // The dialog is pre-filled with 1234. Cancel or closing it returns null, which is
	            // the only way out of the loop.
	            carteCode = JOptionPane.showInputDialog(null, "Code Secret", "1234");
	            if (carteCode == null)
	            {
	            	System.out.println("done");
	            	break;
	            }
	            
	            // The same hex value is signed on every pass, so signatures from successive passes
	            // can be compared directly.
	            String hexaCode = "DE14BD324CCBA4771F3EA513BDC935B17C516DAA";
	            
	
	            //Signature
	            System.out.println();
	            System.out.println("Carte code    : "+carteCode);
	            System.out.println("String to Sign: "+hexaCode);
	            System.out.println(new Date()+" "+"Signing...");
	            String signature = jniCpsCard.sign(carteCode ,hexaCode);
	            System.out.println();
	            System.out.println(new Date()+"jniCpsCard.sign():\n:"+signature+":");
	        }     
        }
    }
}
