package com.selroto.sql.cache;

import com.selroto.sql.wrap.AbstractConnection;

import java.sql.Connection;

/**
 * Connection wrapper whose subclasses hand out caching statements; every other call goes to the
 * wrapped connection.
 */
public class ConnectionCache extends AbstractConnection {

	public ConnectionCache(Connection connection) {
		// Nothing is overridden here, so every call goes to the wrapped connection.
		super(connection);
	}
}
