package com.evsazo.maileva;

import com.selroto.sql.util.ConnectionLoader;
import com.selroto.utilx.Hex;
import com.evsazo.commons.util.FileUtil;
import com.evsazo.database.Address;
import com.evsazo.database.Center;
import com.evsazo.database.Customer;
import com.evsazo.database.Job;
import com.evsazo.maileva.crypto.DESedeEncryptor;
import com.evsazo.parms.ServerParms;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.security.Key;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.crypto.spec.SecretKeySpec;

import org.antlr.stringtemplate.StringTemplate;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * The jobs contains (and view) : address, envelop, postage and print options
 * This class generates the contents for the pjs (ini) file, the letter file
 * and the command file
 */
public class MailevaControlFilesBuilder {
	
	//templates for the maileva pjs file and the maileva command file
	private static final String TEMPLATE_MAILEVA_PJS_INI = "template/maileva_pjs.ini"; 
	private static final String TEMPLATE_MAILEVA_COMMAND_INI = "template/maileva_command.ini"; 


	
	private static boolean DEBUG=true;
	
	private static final String YES="YES";
	private static final String NO="NO";
	
	//set as postage
	private static final String LRE_AR="LRE_AR";
	private static final String LRE="LRE";
	private static final String STANDARD="STANDARD";
	private static final String SLOW="SLOW";
	
	//set as envelop
	private static final String C4="C4";
	private static final String DBL="DBL";
	private static final String SMPL="SMPL";
	private static final String C6="C6";


	//General section values
	public static final String CLIENT_ID="CLIENT_ID";
	public static final String CLIENT_PSW="CLIENT_PSW";
	public static final String CLIENT_RFR="CLIENT_RFR";
	public static final String ARCHIVAGE="ARCHIVAGE";
	public static final String DUREE_ONLINE="DUREE_ONLINE";

	//Option section
	public static final String PENVELOP="PENVELOP";
	public static final String PENV_WINDOW="PENV_WINDOW";
	public static final String PSTAMP="PSTAMP";
	
	public static final String PORIG_R="PORIG_R";
	public static final String PBOTH_SIDED="PBOTH_SIDED";
	public static final String PCOLOR_P="PCOLOR_P";
	public static final String GESTION_DES_AR="GESTION_DES_AR";
	
	
	
	//Sender and Recipient section values
	public static final String SENDER_PID1="SENDER_PID1";
	public static final String SENDER_PID2="SENDER_PID2";
	public static final String SENDER_PID3="SENDER_PID3";
	public static final String SENDER_PID4="SENDER_PID4";
	public static final String SENDER_PID5="SENDER_PID5";
	public static final String SENDER_PID6="SENDER_PID6";
	
	public static final String PID1="PID1";
	public static final String PID2="PID2";
	public static final String PID3="PID3";
	public static final String PID4="PID4";
	public static final String PID5="PID5";
	public static final String PID6="PID6";	
	
	//command file
	public static final String CRYPT_MODE="CRYPT_MODE";
	public static final String FILE_SIZE_1="FILE_SIZE_1";
	public static final String FILE_NAME_1="FILE_NAME_1";
	public static final String FILE_SIZE_2="FILE_SIZE_2";
	public static final String FILE_NAME_2="FILE_NAME_2";

	private Connection connection;
	private int jobId=-1;
	
	//Instance attributes
	StringTemplate stringTemplate=null;
	private Job job=null;//the job in question
	
	public MailevaControlFilesBuilder(Connection connection, int jobId){
		if (connection==null){
			throw new IllegalArgumentException("Connection can not be null!");
		}
		this.connection=connection;
		this.jobId=jobId;
		
	}
	
	//the user dir to put the input files in, dir is related to customer id
	private String userdir;
	public String getUserdir(){
		return userdir;
	}

	/**
	 * Templates are loaded from the classpath relative to this class's package and decoded with
	 * the platform default charset.
	 */
	private String getTemplate(String templateName) throws IOException, URISyntaxException{
			InputStream in = MailevaControlFilesBuilder.class.getResourceAsStream(templateName);
			
			//Get the file content
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IOUtils.copy(in, out);
		return out.toString();
	}
	
	/**Builds the .002 (pjs) and .001 (letter) files and the command file
	 * and places them into the user folder
	 */
	public void buildPjsAndCommandFile()
		throws IOException,
			URISyntaxException,
			SQLException{
		
		job=new Job();
		job.setIdJob(jobId);
		job.read(connection);
		// An id_customer of 0 is taken to mean the job row was not found.
		if (job.getIdCustomer()==0){ // eq to null 
			throw new IllegalArgumentException("There is now JOB table instance for id_job: "+jobId);
		}
		int idCustomer=job.getIdCustomer();
		Customer customer=new Customer();
		customer.setIdCustomer(idCustomer);
		
		customer.read(connection);
		// A null login is taken to mean the customer row was not found.
		if (customer.getLogin()==null){
			throw new IllegalArgumentException("There is now CUSTOIMER table instance for id_customer: "+idCustomer);
			
		}
		// All generated files are placed in this per-login directory, which getUserdir returns
		// once this method has run.
		userdir = ServerParms.getUserDir(customer.getLogin());
	
		debug("userid :"+userdir+":");




		// The general, option, sender and recipient steps all write into this template, so they
		// must run after it is created and before buildPjsFile renders it.
		String template=getTemplate(TEMPLATE_MAILEVA_PJS_INI);
		stringTemplate=new StringTemplate(template);
		
		setGeneralInfos();
		
		//Option section
		setPaperOptions();
		
		//Sender and Recipient section
		setSender();
		setRecipient();
		
		//use the template and build the file
		File pjsFile=buildPjsFile();
		debug("Done .002/PJS File: "+pjsFile);
		
		File letterFile=buildLetterFile();
		debug("Done .001/Letter File: "+letterFile);
		
		//Start to write the command file
		template=getTemplate(TEMPLATE_MAILEVA_COMMAND_INI);
		// Replacing the template here discards the pjs attributes, so buildPjsFile must already
		// have rendered them.
		stringTemplate=new StringTemplate(template);
		
		//control if we should encrypt the .001 and .002 files
		String cryptMode=null;
			if(MailevaParms.getUseEncryption()){
				cryptMode="DES3";
			}else{
				cryptMode=NO;
			}
		stringTemplate.setAttribute(CLIENT_ID,MailevaParms.getClientIdValue());
		stringTemplate.setAttribute(CRYPT_MODE, cryptMode);
		// The sizes are read from the finished .001 and .002 files, so with encryption on they are
		// the sizes of the encrypted files; this template must be filled only after both files are
		// written.
		stringTemplate.setAttribute(FILE_SIZE_1, ""+letterFile.length());
		stringTemplate.setAttribute(FILE_NAME_1, letterFile.getName());
		stringTemplate.setAttribute(FILE_SIZE_2, ""+pjsFile.length());
		stringTemplate.setAttribute(FILE_NAME_2, pjsFile.getName());
		
		// put the template in a file		
		String commandFileName="simplify_post_"+jobId+".tmp";
		File commandFile = new File(userdir+File.separator+commandFileName);
		new FileUtil().putTextContent(stringTemplate.toString(), commandFile);		
		debug("Done Command File: "+commandFile);
	}//end build...()
	
	/**create a pjs file and return it
	 * encrypt the pjs file with DES3 (3Des) if encryption is enabled
	 */
	private File buildPjsFile() 
	throws IOException{
		
		//write the pjs file to temporary location
		String pjsFileNameTemp="simplify_post_"+jobId+".002.tmp";
		File pjsFileTemp=new File(userdir+File.separator+pjsFileNameTemp);
		
		//define the name of the pjs file to be created!
		String pjsFileName="simplify_post_"+jobId+".002";
		File pjsFile=new File(userdir+File.separator+pjsFileName);
		
		//write directly to the pjs file if we are not encrypting the file
		if(MailevaParms.getUseEncryption()){
			new FileUtil().putTextContent(stringTemplate.toString(), pjsFileTemp);
			
			String keyHexStr=MailevaParms.getDesedeKey();
			byte[] keyBytes=Hex.fromString(keyHexStr);
			// The key bytes come from the hex string in MailevaParms and are used as a DESede key
			// for both the .002 and .001 files.
			Key key = new SecretKeySpec(keyBytes, "DESEDE");
			try{
				DESedeEncryptor encryptor = new DESedeEncryptor();
				encryptor.encryptFile(key, pjsFileTemp, pjsFile);
			}catch(Exception e){
				// Any failure from the encryptor is reported as an IOException carrying only its
				// text.
				throw new IOException(e.toString());
			}			
		}else{
			new FileUtil().putTextContent(stringTemplate.toString(), pjsFile);
		}
		return pjsFile;	
	}
	
	/**copy (or encrypt) the uploaded job file into the .001 letter file
	 */
	private File buildLetterFile() 
	throws IOException{
		String fileName=job.getFileName();
		// The uploaded file is expected under the user dir as the job id, an underscore and the
		// stored file name, for example 32_letter.pdf.
		File file=new File(userdir+File.separator+jobId+"_"+fileName);
		
		String letterFileName="simplify_post_"+jobId+".001";
		File letterFile = new File(userdir+File.separator+letterFileName);
		
		if(MailevaParms.getUseEncryption()){
			String keyHexStr=MailevaParms.getDesedeKey();
			byte[] keyBytes=Hex.fromString(keyHexStr);
			Key key = new SecretKeySpec(keyBytes, "DESEDE");
			
			try{
				DESedeEncryptor encryptor = new DESedeEncryptor();
				encryptor.encryptFile(key, file, letterFile);
			}catch(Exception e){
				throw new IOException(e.toString());
			}			
		}else{
			FileUtils.copyFile(file, letterFile);
		}
		return letterFile;
	}
	
	private void setGeneralInfos() throws IOException{
		stringTemplate.setAttribute(CLIENT_ID,MailevaParms.getClientIdValue());
		stringTemplate.setAttribute(CLIENT_PSW,MailevaParms.getClientPswValue());
		// The client reference is the job id with a fixed prefix, for example SIMPLIFY_POST_32.
		stringTemplate.setAttribute(CLIENT_RFR,"SIMPLIFY_POST_"+job.getIdJob());
		// Archiving is always off and the online duration is always 0.
		stringTemplate.setAttribute(ARCHIVAGE, NO);
		stringTemplate.setAttribute(DUREE_ONLINE, "0");
	}
	/**
	 * set values from the job here
	 */
	private void setPaperOptions(){
		
		//envelope ids of 10 and above also request the return of the original
		int idEnvelope = job.getIdEnvelope();
		if (idEnvelope>=10){
			// An id of 10 or more is divided by 10 to get the envelope type, so 12 gives type 1
			// (C6, single window) with the original returned, and 23 gives type 2 (C6, double
			// window).
			idEnvelope=idEnvelope/10;
			stringTemplate.setAttribute(PORIG_R, YES);
		}else{
			stringTemplate.setAttribute(PORIG_R, NO);
		}
		
		if (idEnvelope==1){
			stringTemplate.setAttribute(PENVELOP, C6);
			stringTemplate.setAttribute(PENV_WINDOW, SMPL);
		}else if (idEnvelope==2){
			stringTemplate.setAttribute(PENVELOP, C6);
			stringTemplate.setAttribute(PENV_WINDOW, DBL);
		}else if (idEnvelope==3){
			stringTemplate.setAttribute(PENVELOP, C4);
			stringTemplate.setAttribute(PENV_WINDOW, SMPL);
		}else{
			//default
			stringTemplate.setAttribute(PENVELOP, C6);
			stringTemplate.setAttribute(PENV_WINDOW, SMPL);
		}
		
		
		
		// Postage ids 1 to 4 map to STANDARD, SLOW, LRE and LRE_AR; any other id falls back to
		// STANDARD.
		if (job.getIdPostage()==2){
			stringTemplate.setAttribute(PSTAMP, SLOW);
		}else if (job.getIdPostage()==1){
			stringTemplate.setAttribute(PSTAMP, STANDARD);
		}else if (job.getIdPostage()==3){
			stringTemplate.setAttribute(PSTAMP, LRE);
		}else if (job.getIdPostage()==4){
			stringTemplate.setAttribute(PSTAMP, LRE_AR);
		}else{
			//default
			stringTemplate.setAttribute(PSTAMP, STANDARD);
		}
		
		
		// Print type 2 means both sides and color 2 means color; every other value prints one side
		// in black and white.
		if (job.getIdPrintType()==1){
			stringTemplate.setAttribute(PBOTH_SIDED, NO);
		}else if (job.getIdPrintType()==2){
			stringTemplate.setAttribute(PBOTH_SIDED, YES);
		}else{
			//default
			stringTemplate.setAttribute(PBOTH_SIDED, NO);
		}
		
		if (job.getIdPrintColor()==1){
			stringTemplate.setAttribute(PCOLOR_P, NO);
		}else if (job.getIdPrintColor()==2){
			stringTemplate.setAttribute(PCOLOR_P, YES);
		}else{
			//default
			stringTemplate.setAttribute(PCOLOR_P, NO);
		}
	}
	
	private void setSender() throws SQLException{
		//read db values from sender perspective
		//sender is the customer name with the address of the customer's center
		int idCustomer=job.getIdCustomer();
		Customer customer=new Customer();
		customer.setIdCustomer(idCustomer);
		customer.read(connection);
		if (customer.getLogin()==null){
			throw new IllegalArgumentException("There is now CUSTOMER table instance for id_customer: "+idCustomer);
			
		}
		String firstName=customer.getFirstname();
		String name=customer.getName();
		
		int idCenter=customer.getIdCenter();
		Center center=new Center();
		center.setIdCenter(idCenter);
		center.read(connection);
		if (center.getName()==null){
			throw new IllegalArgumentException("There is now CENTER table instance for id_center: "+idCenter);
		}
		
		String address1=center.getAddress1();
		String address2=center.getAddress2();
		String zipCode=center.getZipCode();
		String city=center.getCity();
		
		if(firstName==null){
			firstName="";
		}
		// A missing first name is replaced by an empty string, and the trim removes the leading
		// space that would leave.
		stringTemplate.setAttribute(SENDER_PID1, (firstName+" "+name).trim());
		//address lines longer than 38 characters are split over two lines
		if (address1.length()>38){
			stringTemplate.setAttribute(SENDER_PID2, address1.substring(0,38));
			stringTemplate.setAttribute(SENDER_PID3, address1.substring(38));
		}else{
			stringTemplate.setAttribute(SENDER_PID2, address1);
		}
		
		
		if(address2==null){
			address2="";
		}
		// When address1 used two lines, address2 moves down to PID4 and PID5; otherwise it takes
		// PID3, so PID4 and PID5 stay unset.
		if (address1.length()>38){
			if (address2.length()>38){
				stringTemplate.setAttribute(SENDER_PID4, address2.substring(0,38));
				stringTemplate.setAttribute(SENDER_PID5, address2.substring(38));
			}else{
				stringTemplate.setAttribute(SENDER_PID4, address2);
			}
		}else{
			stringTemplate.setAttribute(SENDER_PID3, address2);
		}
		
		
		// The last sender line always holds zip code and city.
		stringTemplate.setAttribute(SENDER_PID6,zipCode+" "+city);
	}
	
	private void setRecipient() throws SQLException, IOException{

		//the address block is split into lines: the first lines go to PID1, PID2, ...
		//and the last line (zip code and city) always goes to PID6
		int idAddress=job.getIdAddress();
		Address address=new Address();
		address.setIdAddress(idAddress);
		address.read(connection);
		if (address.getAddress()==null){
			throw new IllegalArgumentException("There is now ADDRESS table instance for id_address: "+idAddress);
			
		}
		String addressBlock=address.getAddress();
		BufferedReader br = new BufferedReader(new StringReader(addressBlock));
		List<String> lines = new Vector<>();
		String line = null;
		while ((line = br.readLine()) != null) {
			lines.add(line);
		}		
		int i=0;
		// Every line but the last goes to PID1, PID2 and so on in order; an address with three
		// lines fills PID1 and PID2 and puts the third line into PID6.
		for (i=0; i<lines.size()-1;i++){
		stringTemplate.setAttribute("PID"+(i+1), lines.get(i));		
		}
		// An empty address block yields no lines, so this lookup fails with an index out of bounds
		// exception.
		stringTemplate.setAttribute("PID6", lines.get(lines.size()-1));
	}
	
	private static void debug(String s){
		// DEBUG is always true, so every call prints to standard output.
		if (DEBUG){
			System.out.println(s);
		}
	}
	

	public static void main(String [] args) throws Exception{
		//configure data source
        File connectionBroker=new File("C:\\Tomcat 5.0\\webapps\\simplify_post\\WEB-INF\\conf\\connectionbroker.ini");
    	ConnectionLoader connectionLoader= new ConnectionLoader(connectionBroker);
    	Connection connection=connectionLoader.getConnection();
    	
		
		MailevaControlFilesBuilder mailevaPjsBuilder=new MailevaControlFilesBuilder(connection, 32);
		mailevaPjsBuilder.buildPjsAndCommandFile();
	}
}
