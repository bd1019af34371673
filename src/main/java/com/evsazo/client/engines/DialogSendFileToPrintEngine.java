/*
 * Runs on its own thread, so the two-second pause does not block the code that starts it; the
 * dialog is created, shown and disposed on this thread.
 */
package com.evsazo.client.engines;

import com.evsazo.client.DialogSendFileToPrintEnd;

import java.awt.Window;

/**
 * Shows the end-of-send dialog for two seconds, then disposes it.
 */
public class DialogSendFileToPrintEngine extends Thread
{
	private Window parent;
	
	public DialogSendFileToPrintEngine(Window parent)
	{
		this.parent = parent;
	}
	
	public void run()
	{
		DialogSendFileToPrintEnd dialogSendFileToPrintEnd = new DialogSendFileToPrintEnd(parent);
		dialogSendFileToPrintEnd.setVisible(true);
		try 
		{
			Thread.sleep(2000);
		}
		catch (InterruptedException e) 
		{    
			e.printStackTrace();
		}
		// Disposal follows the wait even if the sleep is interrupted, because the catch only logs.
		dialogSendFileToPrintEnd.dispose();
	}
	
	
}
