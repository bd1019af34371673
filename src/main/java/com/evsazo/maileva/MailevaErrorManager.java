package com.evsazo.maileva;

import com.selroto.utilx.Debug;
import com.evsazo.commons.util.SystemLogger;
import com.evsazo.database.Job;
import com.evsazo.database.JobErrorDetail;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

/**Records a failed maileva post: stores the error detail of the job
 * and sets the job status to failed
 */
public class MailevaErrorManager {
    public static String CR_LF=System.getProperty("line.separator");


	private Connection connection;
	private int jobId;
	private String errorMessage;
	
	private Exception exception;
	public MailevaErrorManager(Connection connection, int jobId, String errorMessage, Exception exception){
		this.connection=connection;
		this.jobId = jobId;
		this.errorMessage=errorMessage;
		this.exception=exception;
	}
	
	

	/*
	 * In case of error b/e delete then add.
	 * If the database update fails, the error is written to the local log instead.
	 */
	public void setErrorInDatabase(){
		try{
			// The detail rows and the job status change are committed together, or all rolled back
			// on an SQLException.
			connection.setAutoCommit(false);
			try{
				System.out.println();
				System.out.println("Post failed for Job: "+jobId);
				System.out.println("Error Message      : "+errorMessage);
				System.out.println("Exception          : "+exception);		
				
				JobErrorDetail jobErrorDetail = new JobErrorDetail();
				jobErrorDetail.setIdJob(jobId);
				// Deleting before adding keeps at most one error detail row per job.
				jobErrorDetail.delete(connection);
				
				jobErrorDetail.setErrorMessage(errorMessage);
				

				jobErrorDetail.setJavaStackTrace(Debug.GetStackTrace(exception));
				jobErrorDetail.add(connection);		
	
				Job job = new Job();
				job.setIdJob(jobId);
				job.read(connection);
				//4: maileva post failed
				job.setJobStatus(4);
				job.update(connection);
				connection.commit();	
			}catch(SQLException e){
				connection.rollback();
				//rethrow after the rollback
				throw e;
			}
			finally{
				// Auto commit is restored whether the transaction committed or rolled back.
				connection.setAutoCommit(true);
			}			
		}catch(Exception e){
			//set the error in local log
			String stackTrace="MAILEVA EXCEPTION FOR JOB ID "+jobId+" "+CR_LF+
				errorMessage+CR_LF+exception+CR_LF+Debug.GetStackTrace(e);
				System.out.println(stackTrace);
				String log=MailevaParms.getReportDir()+"MailevaErrorManager.txt"; 
				// The logger is created for each error, writing to a file in the report dir.
				SystemLogger systemLogger=new SystemLogger(new File(log),false);
				systemLogger.write(stackTrace);
		}
	}
	

}
