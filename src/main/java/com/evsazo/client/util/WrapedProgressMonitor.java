/*
 * Wraps a Swing ProgressMonitor so callers can report progress whether or not a dialog is wanted.
 * ClientParms.SHOW_PROGRESS_DIALOG is read once, in the constructor. When it is false no monitor
 * exists, and every method below does nothing and returns 0, null or false.
 */
package com.evsazo.client.util;

import com.evsazo.client.parms.ClientParms;

import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.ProgressMonitor;

public class WrapedProgressMonitor
{
	/**
	 * Null exactly when the flag was off at construction; changing the flag later has no effect on
	 * this instance.
	 */
	ProgressMonitor progressMonitor = null;

	public WrapedProgressMonitor(Component parentComponent, Object message,
			String note, int min, int max) 
	{
		 if ( ClientParms.SHOW_PROGRESS_DIALOG )
		 {
			 // From here the standard ProgressMonitor rules apply, including its popup delays
			 // before any dialog appears.
			 progressMonitor = new ProgressMonitor(parentComponent, message, note, min, max);
		 }
		 else
		 {
			 progressMonitor = null;
		 }
	}

	public void close()
	{
		if ( progressMonitor == null )
		{
			return;
		}
		progressMonitor.close();
	}
	
	
	public AccessibleContext getAccessibleContext()
	{
		if ( progressMonitor == null )
		{
			return null;
		}
		return progressMonitor.getAccessibleContext();
	}
	public int getMaximum() 
	{
		if ( progressMonitor == null )
		{
			return 0;
		}
		return progressMonitor.getMaximum();
	}
	public int getMillisToDecideToPopup() 
	{
		if ( progressMonitor == null )
		{
			return 0;
		}
		return progressMonitor.getMillisToDecideToPopup();
	}
	
	public int getMillisToPopup()
	{
		if ( progressMonitor == null )
		{
			return 0;
		}
		return progressMonitor.getMillisToPopup();
	}
	public int getMinimum()
	{
		if ( progressMonitor == null )
		{
			return 0;
		}
		return progressMonitor.getMinimum();
	}
	public String getNote()
	{
		if ( progressMonitor == null )
		{
			return null;
		}
		return progressMonitor.getNote();
	}
	/**
	 * Without a monitor this is always false, so a loop that stops on cancel simply runs to its
	 * end.
	 */
	public boolean isCanceled()
	{
		if ( progressMonitor == null )
		{
			return false;
		}
		return progressMonitor.isCanceled();
	}
	public void setMaximum(int m)
	{
		if ( progressMonitor == null )
		{
			return;
		}
		progressMonitor.setMaximum(m);
	}
	public void setMillisToDecideToPopup(int millisToDecideToPopup) 
	{
		if ( progressMonitor == null )
		{
			return;
		}
		progressMonitor.setMillisToDecideToPopup(millisToDecideToPopup);
	}
	
	public void setMillisToPopup(int millisToPopup)
	{
		if ( progressMonitor == null )
		{
			return;
		}
		progressMonitor.setMillisToPopup(millisToPopup);
	}
	public void setMinimum(int m) 
	{
		if ( progressMonitor == null )
		{
			return;
		}
		progressMonitor.setMinimum(m);
	}
	public void setNote(String note)
	{
		if ( progressMonitor == null )
		{
			return;
		}
		progressMonitor.setNote(note);
	}
	/**
	 * With a monitor, a value at or above the maximum closes the dialog, as ProgressMonitor itself
	 * does.
	 */
	public void setProgress(int nv)
	{
		if ( progressMonitor == null )
		{
			return;
		}
		progressMonitor.setProgress(nv);
	}
	
}
