/*
 * Keeps error records per job id: setters fill the current error fields, add stores them as a
 * four-string list under the id set by setIdJob, and read(id) copies that list back into the
 * fields for the getters. Both add and read use the same slot order: message, stack trace,
 * mailevaRfr, filename.
 */
package com.evsazo.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class JobErrorHolder
{

  private int idJob = -1;
  private String filename;
  private String errorMessage;
  private String javaStackTrace;
  private String mailevaRfr;
  //Holder
  private Map<Integer, List<String>> jobMap = new HashMap<Integer, List<String>>();

  public void add()
  {
    if (idJob == -1)
    {
      throw new IllegalArgumentException("IdJob must be set!");
    }
    List<String> listStr = new Vector<String>();
    listStr.add(errorMessage);
    listStr.add(javaStackTrace);
    listStr.add(mailevaRfr);
    listStr.add(filename);
    jobMap.put(idJob, listStr);
    // Resetting to -1 forces a setIdJob before the next add; a repeated id overwrites the earlier
    // entry.
    idJob = -1;
  }

  public void read(int idJob)
  {
    if (idJob <= 0)
    {
      throw new IllegalArgumentException("IdJob must be set!");
    }
    this.idJob = idJob;
    // This is null when add never stored this id, so the following get throws
    // NullPointerException.
    List<String> listStr = jobMap.get(idJob);
    int i = 0;
    errorMessage = listStr.get(i++);
    javaStackTrace = listStr.get(i++);
    mailevaRfr = listStr.get(i++);
    filename = listStr.get(i++);
  }

  public int getIdJob()
  {
    return idJob;
  }

  public void setIdJob(int idJob)
  {
    this.idJob = idJob;
  }

  public String getFilename()
  {
    return filename;
  }

  public void setFilename(String filename)
  {
    this.filename = filename;
  }

  public String getErrorMessage()
  {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage)
  {
    this.errorMessage = errorMessage;
  }

  public String getJavaStackTrace()
  {
    return javaStackTrace;
  }

  public void setJavaStackTrace(String javaStackTrace)
  {
    this.javaStackTrace = javaStackTrace;
  }

  public String getMailevaRfr()
  {
    return mailevaRfr;
  }

  public void setMailevaRfr(String mailevaRfr)
  {
    this.mailevaRfr = mailevaRfr;
  }

}
