/*
 * Buffers job details keyed by job id: callers fill the fields through the setters, call setIdJob,
 * then call add, which copies the current field values into a positional list stored in jobMap
 * under that id. read(id) later loads that list back into the same fields, so the getters then
 * return the stored job. Both methods depend on one fixed slot order: page count, signed flag as 0
 * or 1, the four ids, status, then six strings. A change to add must be matched in read.
 */
package com.evsazo.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class JobDetailHolder
{

  /**
   * -1 marks that no id is set; add refuses that value and sets it back to -1 after storing, so
   * each add needs a fresh setIdJob, while the other fields keep their values into the next add.
   */
  private int idJob = -1;
  private int status;
  private String filename;
  private int nbPages;
  private boolean isSigned;
  private int idPostage;
  private int idPrintColor;
  private int idPrintType;
  private int idEnvelope;
  private String startDate;
  private String ackMailevaDate;
  private String mailedDate;
  private String address;
  private String mailevaRfr;

  //Holder
  private Map<Integer, List> jobMap = new HashMap<Integer, List>();

  public void setIdJob(int idJob)
  {
    this.idJob = idJob;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public String getFilename()
  {
    return filename;
  }

  public void setFilename(String filename)
  {
    this.filename = filename;
  }

  public String getStartDate()
  {
    return startDate;
  }

  public void setStartDate(String startDate)
  {
    this.startDate = startDate;
  }

  public String getAckMailevaDate()
  {
    return ackMailevaDate;
  }

  public void setAckMailevaDate(String ackMailevaDate)
  {
    this.ackMailevaDate = ackMailevaDate;
  }

  public String getMailedDate()
  {
    return mailedDate;
  }

  public void setMailedDate(String mailedDate)
  {
    this.mailedDate = mailedDate;
  }

  public int getIdPrintType()
  {
    return idPrintType;
  }

  public void setNbPages(int nbPages)
  {
    this.nbPages = nbPages;
  }

  public void setSigned(boolean isSigned)
  {
    this.isSigned = isSigned;
  }

  public void setIdPostage(int idPostage)
  {
    this.idPostage = idPostage;
  }

  public void setIdPrintColor(int idPrintColor)
  {
    this.idPrintColor = idPrintColor;
  }

  public void setIdPrintType(int idPrintType)
  {
    this.idPrintType = idPrintType;
  }

  public void setIdEnvelope(int idEnvelope)
  {
    this.idEnvelope = idEnvelope;
  }

  public int getIdJob()
  {
    return idJob;
  }

  public int getNbPages()
  {
    return nbPages;
  }

  public boolean isSigned()
  {
    return isSigned;
  }
  
  public int getIdPostage()
  {
    return idPostage;
  }

  public int getIdPrintColor()
  {
    return idPrintColor;
  }

  public int getIdEnvelope()
  {
    return idEnvelope;
  }

  public String getAddress()
  {
    return address;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  public String getMailevaRfr()
  {
    return mailevaRfr;
  }

  public void setMailevaRfr(String mailevaRfr)
  {
    this.mailevaRfr = mailevaRfr;
  }

  @SuppressWarnings("unchecked")
  public void add()
  {
    if (idJob == -1)
    {
      throw new IllegalArgumentException("IdJob must be set!");
    }
    List list = new Vector<Object>();
    int signed = 0;
    if (isSigned)
    {
      signed = 1;
    }
    list.add(nbPages);
    list.add(signed);
    list.add(idPostage);
    list.add(idPrintColor);
    list.add(idPrintType);
    list.add(idEnvelope);
    list.add(status);
    list.add(filename);
    list.add(startDate);
    list.add(ackMailevaDate);
    list.add(mailedDate);
    list.add(address);
    list.add(mailevaRfr);
    // A second add with the same id replaces the earlier list.
    jobMap.put(idJob, list);
    idJob = -1;
  }

  @SuppressWarnings("unchecked")
  public void read(int idJob)
  {
    // Only positive ids pass this check; for an id never passed to add, jobMap.get gives null and
    // the first list.get throws NullPointerException.
    if (idJob <= 0)
    {
      throw new IllegalArgumentException("IdJob must be set!");
    }
    this.idJob = idJob;
    List list = jobMap.get(idJob);
    int i = 0;
    // i walks the slots in the order add wrote them; for example slot 1 holds 1 when the job was
    // signed, so isSigned comes back true below.
    nbPages = (Integer) list.get(i++);
    int signed = (Integer) list.get(i++);
    idPostage = (Integer) list.get(i++);
    idPrintColor = (Integer) list.get(i++);
    idPrintType = (Integer) list.get(i++);
    idEnvelope = (Integer) list.get(i++);
    status = (Integer) list.get(i++);
    filename = (String) list.get(i++);
    startDate = (String) list.get(i++);
    ackMailevaDate = (String) list.get(i++);
    mailedDate = (String) list.get(i++);
    address = (String) list.get(i++);
    mailevaRfr = (String) list.get(i++);
    if (signed == 1)
    {
      isSigned = true;
    }
    else
    {
      isSigned = false;
    }
  }

}
