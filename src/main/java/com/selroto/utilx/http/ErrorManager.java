package com.selroto.utilx.http;

import com.selroto.utilx.Debug;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the last operation of its owner: ok, or the error code with its label and the
 * exception that caused it. The owner calls setOperationOk() at the start of each operation.
 */
public class ErrorManager {

	/**
	 * The labels are shared by all instances and filled once when the class loads. A code missing
	 * from this map is shown as the code itself.
	 */
	private static final Map<String, String> LABELS = new HashMap<String, String>();
	static {
		LABELS.put("ERR_HTTP_CONNECT_EXCEPTION", "Connexion au serveur impossible.");
		LABELS.put("ERR_HTTP_SOCKET_EXCEPTION", "Connexion au serveur interrompue.");
		LABELS.put("ERR_HTTP_UNKNOWN_SERVICE_EXCEPTION", "Service inconnu sur le serveur.");
		LABELS.put("ERR_HTTP_PROTOCOL_EXCEPTION", "Réponse du serveur invalide.");
		LABELS.put("ERR_HTTP_IO_EXCEPTION", "Erreur d'échange avec le serveur.");
		LABELS.put("HTTP_CONNECTION_ERROR", "Connexion au serveur impossible.");
		LABELS.put("INVALID_LOGIN_OR_PASSWORD", "Identifiant ou mot de passe invalide.");
		LABELS.put("SERVER_ON_ERROR", "Le serveur a rencontré une erreur.");
		LABELS.put("FILE_NOT_FOUND", "Fichier introuvable.");
		LABELS.put("INVALID_FILE_NAME", "Nom de fichier invalide.");
		LABELS.put("IO_EXCEPTION", "Erreur de lecture ou d'écriture de fichier.");
		LABELS.put("UNKNOWN_EXCEPTION", "Erreur inattendue.");
	}

	/**
	 * A new manager starts in the ok state, the same as after setOperationOk.
	 */
	private boolean operationOk = true;
	private String errorCode = null;
	private Exception exception = null;

	/**
	 * Resets the state: the operation now in progress has met no error.
	 */
	public void setOperationOk() {
		// All three fields are cleared, so an exception left over from an earlier failure never
		// appears alongside a later success.
		operationOk = true;
		errorCode = null;
		exception = null;
	}

	/**
	 * Records the failure of the current operation.
	 * 
	 * @param errorCode the error code
	 * @param exception the exception that caused it, may be null
	 */
	public void setErrorCode(String errorCode, Exception exception) {
		// A null code still marks the operation as failed, but getErrorLabel then returns null.
		this.operationOk = false;
		this.errorCode = errorCode;
		this.exception = exception;
	}

	public boolean isOperationOk() {
		return operationOk;
	}

	/**
	 * @return the error code, null when the operation did not fail
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the label of the error code, the code itself when it has none, null when the
	 *         operation did not fail
	 */
	public String getErrorLabel() {
		if (errorCode == null) {
			return null;
		}
		String label = LABELS.get(errorCode);
		return label != null ? label : errorCode;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * @return the message of the exception, null when there is none
	 */
	public String getExceptionMessage() {
		// getMessage can itself return null, so a null result here does not prove there was no
		// exception.
		return exception != null ? exception.getMessage() : null;
	}

	/**
	 * @return the stack trace of the exception, null when there is none
	 */
	public String getStackTrace() {
		return exception != null ? Debug.GetStackTrace(exception) : null;
	}
}
