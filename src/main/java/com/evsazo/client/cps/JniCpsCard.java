package com.evsazo.client.cps;

/**
 * Java side of the native card library. The static block runs when the class is first initialized,
 * so a missing library fails there with UnsatisfiedLinkError.
 */
public class JniCpsCard 
{
    static 
    {
        System.loadLibrary("CpsSimplifyDllWrapper");
        System.loadLibrary("CpsSimplifyDllWrapper");
        System.loadLibrary("CpsSimplifyDllWrapper");
    }
    public JniCpsCard() {}

    // Test if it's possible to read the card
    native public int testCarte();

    // Sign a string
    native public String sign(String carteCode, String hexaToSign);

    // Verify a signature
    native public boolean verify(String certifInBase64, String hexaSignature, String hexaToVerify);
}
