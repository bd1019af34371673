package com.selroto.utilx.http;

import com.selroto.utilx.dir.Directory;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * The Class RegistryJni: JNI access to the Windows registry and printer attributes
 */
class RegistryJni
{
    // Name of the DLL, without the extension .dll
    private static final String DLL_NAME_NO_EXT = "RegistryJni";

    // Review if DLL exists in the library path, otherwise issue an error
    static
    {
        loadLibraryAfterVerify();
    }

    /**
     * Method existsInLibraryPath.
     * 
     * @param filename
     * @return boolean
	 */
	private static boolean existsInLibraryPath(String filename)
	{
        String filesep = System.getProperty("file.separator");
        String pathSep = System.getProperty("path.separator");
        String path = System.getProperty("java.library.path");
        StringTokenizer stringTokenizer = new StringTokenizer(path, pathSep);
        String tokenPath;
        File fileToFind;

        while (stringTokenizer.hasMoreTokens())
        {
                // Passing pathSep again keeps the same delimiters as the constructor.
                tokenPath = stringTokenizer.nextToken(pathSep);

                // Append last path sep
                tokenPath = Directory.AddSep(tokenPath);

                fileToFind = new File(tokenPath + filesep + filename);

                if (fileToFind.exists())
                        return true;
        }

        return false;
	}

	/**
	 * Method loadLibraryAfterVerify. 
	 */
	private static void loadLibraryAfterVerify()
	{
	    // The file name is built with a ".dll" suffix, so this check only finds Windows libraries.
	    boolean dllExists = existsInLibraryPath(DLL_NAME_NO_EXT + ".dll");

        if (dllExists)
        {
	        System.loadLibrary(DLL_NAME_NO_EXT);
        }
		else
		{
		    try
		    {
		        // The Windows look and feel is tried only so the error dialog matches the
		        // platform. Failing to set it is not fatal.
		        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
		    catch (Exception e)
		    {
				e.printStackTrace();
			}

	        String message = "Library not found in System PATH: " + DLL_NAME_NO_EXT + ".dll";
	        JOptionPane.showMessageDialog(null, message);

			// Throwing from the static initializer makes the class fail to initialize, so no
			// native method can be called without the library.
			throw new IllegalArgumentException();
		}
	}

    // Windows Registry
    public native int setCurrentUserKeyValue(String subKey, String valueName, String data);

    public native long getCurrentUserKeyValueDword(String subKey, String valueName);

    public native int setCurrentUserKeyValueDword(String subKey, String valueName, long data);

    public native boolean setPrinterAttributeQueued(String printerName);

    public native boolean arePrinterJobsInProgress(String printerName);
}
