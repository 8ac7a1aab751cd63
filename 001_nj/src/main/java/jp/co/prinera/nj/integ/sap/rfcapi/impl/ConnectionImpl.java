/*
 * Wraps a connector connection and adds commit and rollback, each done as a function call through
 * TransactionRfcDao. createInteraction stores the latest interaction, and transact ends that
 * stored interaction after the call, so commit and rollback rely on an interaction having been
 * created through this connection. The check methods on the transaction logic see the mapped
 * result only when the call returns a non-null map.
 */
package jp.co.prinera.nj.integ.sap.rfcapi.impl;

import java.util.Map;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.DataAccessException;
import jp.co.prinera.nj.integ.sap.Connection;
import jp.co.prinera.nj.integ.sap.OutputMappingInterface;
import jp.co.prinera.nj.integ.sap.rfcapi.Interaction;
import jp.co.prinera.nj.integ.sap.rfcapi.NJInteraction;
import jp.co.prinera.nj.integ.sap.rfcapi.RecordFactory;
import jp.co.prinera.nj.integ.sap.rfcapi.Transactional;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

public class ConnectionImpl implements Connection {

    private static NjLog _log = NjLogFactory.getLog(ConnectionImpl.class);
	private Transactional _transactional;
	javax.resource.cci.Connection _con;
	/**
	 * Holds the interaction from the most recent createInteraction call; each call replaces it,
	 * and transact ends whichever one is stored.
	 */
	Interaction _interaction;
	RecordFactory _recordFactory;

	public ConnectionImpl(
		Transactional transLogic,
		javax.resource.cci.Connection con,
		RecordFactory recordFactory) {
		_transactional = transLogic;
		_con = con;
		_recordFactory = recordFactory;
	}

	public Interaction createInteraction() throws UserException {

		try {
			// The cast to NJInteraction is what allows end to be called later. A connector that
			// returns another type fails here and is reported as a fatal DataAccessException.
			_interaction = new InteractionImpl((NJInteraction)_con.createInteraction());
				return _interaction;
		} catch (Exception ex) {
			throw new DataAccessException( 
				"Interaction作成時にエラーが発生しました。", 
				"Interaction作成時にエラーが発生しました。", 
				ex, 
				true);
		}
	}

	public void close() throws UserException {
		
		try {
			_con.close();
		}
		catch( Exception ex) {
			// Close failures are fatal, and both message arguments carry the same fixed text.
			throw new DataAccessException( 
				"コネクションClose時にエラーが発生しました。", 
				"コネクションClose時にエラーが発生しました。", 
				ex, 
				true);
		}
	}


	public RecordFactory getRecordFactory() throws UserException {
		
		return _recordFactory;
	}

    public void commit() throws UserException {
        
        // With transaction handling off, commit returns without making any connector call.
        if (_transactional.isTransaction()) {
            OutputMappingInterface output = _transactional.getCommitFunctionOutputMapping();
            Map ret = transact(_transactional.getTransactionCommitFunctionName(), output);
            // A null result skips the success check, so checkCommitSuccess runs only on a returned
            // map.
            if (null != ret) {
                _transactional.checkCommitSuccess(ret);
            }
        }
    }

    public void rollback() throws UserException {
        
        if (_transactional.isTransaction()) {
            OutputMappingInterface output = _transactional.getRollbackFunctionOutputMapping();
            // Mirrors commit, but uses the rollback function name, its output mapping and
            // checkRollbackSuccess.
            Map ret = transact(_transactional.getTransactionRollbackFunctionName(), output);
            if (null != ret) {
                _transactional.checkRollbackSuccess(ret);
            }

        }
 
    }
    
    private Map transact(String transactionFunctionName, OutputMappingInterface output) throws UserException {
        
        // A new DAO is set up for each call with this connection, the function name and the output
        // mapping before execute runs.
        TransactionRfcDao rFCDao = new TransactionRfcDao();
        rFCDao.setConnection(this);
        rFCDao.setTransactionFunctionName(transactionFunctionName);
        rFCDao.setTransactionOutputMapping(output);
        if (_log.isDebugEnabled()) {
            _log.debug(transactionFunctionName + " : start");
        }
        Map ret;
        try {
            ret = rFCDao.execute();
            if (_log.isDebugEnabled()) {
                _log.debug(transactionFunctionName + " : end");
            }
        } finally {
            // Ends the stored interaction even when execute throws. If end also throws, its
            // exception replaces the one from execute.
            _interaction.end();
        }
        
        return ret;
    }
 
}
