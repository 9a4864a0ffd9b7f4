package com.caldanor.spark.sparkonhive.util;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Properties;

/**
 * JDBC connections to the relational database set in jdbc.properties (driver, url, user,
 * password). Released connections are kept for the next caller; closePool closes them, and the
 * pool opens new ones when asked again.
 */
public class ConnectionPool {
    private static ConnectionPool instance;
    private final Properties props = new Properties();
    private final LinkedList<Connection> idle = new LinkedList<Connection>();

    private ConnectionPool() {
        try (InputStream in = ConnectionPool.class.getResourceAsStream("/jdbc.properties")) {
            props.load(in);
            Class.forName(props.getProperty("driver"));
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized ConnectionPool getInstance() {
        if (instance == null) {
            instance = new ConnectionPool();
        }
        return instance;
    }

    public synchronized Connection getConnection() throws SQLException {
        if (!idle.isEmpty()) {
            return idle.removeFirst();
        }
        return DriverManager.getConnection(props.getProperty("url"), props.getProperty("user"), props.getProperty("password"));
    }

    public synchronized void release(Connection conn) {
        idle.add(conn);
    }

    public synchronized void closePool() throws SQLException {
        while (!idle.isEmpty()) {
            idle.removeFirst().close();
        }
    }
}
