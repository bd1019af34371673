package com.evsazo.database.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Generates incremented job ids.
 */
public class JobIdGenerator {


    /**
     * Variable used to synchronizd the access to the job_id incrementation !!
     */
    private static int INCREMENTED_JOB_ID = 0;

    /**
     * Connection to the database
     */
    protected Connection m_connection;

    /**
     * Constructor
     * @param connection
     */
    public JobIdGenerator(Connection connection) {
        m_connection = connection;
    }

    /**
     * Business method
     * Generate an autoincremented job_id in a synchronised way
     * @return the next job_id in DB
     * @throws SQLException
     */
    public int generate() throws SQLException {
        return staticSyncGenerate(m_connection);
    }

    /**
     * Static synchronized version of generate().
     * The max job id is read from the DB only on the first call,
     * later calls increment the value kept in memory.
     * @return the next job_id in DB
     * @throws SQLException
     */
    public synchronized static int staticSyncGenerate(Connection connection) throws
        SQLException {

        // The DB max is read only while the counter is still 0; after that ids come from memory,
        // so rows added by other processes or JVMs are never seen.
        int nJobId = 0;

         if (INCREMENTED_JOB_ID == 0) {
             // Here comes the synchronization, we synchronize to see the job ids and
             // wait for other threads that the synchro is finished
             // this will allow to not read twice the same job id.

             // So the thread that will start this will read in DB
             // we wont need this operation in the other threads !!!
             INCREMENTED_JOB_ID = staticSyncGetMaxJobId(connection);

         }

         // Starts at max + 1: with 57 as the highest id_job, the first call returns 58 and the
         // next 59.
         INCREMENTED_JOB_ID++;
         nJobId = INCREMENTED_JOB_ID;

         System.out.println(new Date()+"INCREMENTED_JOB_ID: " + nJobId);

         return nJobId;
    }

    /**
     * Return the max job id in the system
     * @return the max job id
     * @throws SQLException
     */
    public synchronized int getMaxJobId() throws SQLException {

        // This instance method locks the object while the static one it calls locks the class, so
        // it is not serialized against staticSyncGenerate on other instances.
        return staticSyncGetMaxJobId(m_connection);
    }

    /**
     * Static synchronized version of getMaxJobId().
     * @return the max job id
     * @throws SQLException
     */
    public synchronized static int staticSyncGetMaxJobId(Connection connection) throws
        SQLException {
        int nMaxId = 0;
        String sStatement="SELECT MAX(id_job) FROM JOB";
        PreparedStatement prepStatement = connection.prepareStatement(
            sStatement);
        ResultSet rs = prepStatement.executeQuery();
        boolean bNext = rs.next();

        if (bNext) {
            // A NULL MAX from an empty JOB table is read as 0, which also leaves the counter at 0
            // until the first increment.
            Integer nTmp = (Integer) rs.getObject(1);
            rs.close();
            if (nTmp == null) {
                nMaxId = 0;
            }
            else {
                nMaxId = nTmp.intValue();
            }
        }
        else {
            nMaxId = 0;
        }

        return nMaxId;
    }

}
