package com.evsazo.client.util;

import com.selroto.sql.wrap.AbstractConnection;

/**
 * Fausse Connexion.
 */
public class ConnectionDummy extends AbstractConnection {

}
