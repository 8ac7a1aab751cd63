/*
 * Queues insert, update and remove operations for batch execution: each prepare call sets the
 * model and passes this DAO to SQLExecuter, and executeBatch runs what was queued. Every table
 * column counts as a prepared column and type-relative mode is fixed on, so values and primary
 * keys become placeholders bound without string conversion.
 */
package jp.co.prinera.nj.integ.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.model.AbstractModel;

public abstract class AbstractSimpleRdbBatchDao extends AbstractSimplePreparedRdbDao implements RdbBatchDAOInterface {
	private PreparedStatement _pstmt;

	public void prepareInsert(AbstractModel model) throws UserException, SQLException {
		super.setModel(model);
		super.setUpdateMode(false);
		// The model and mode must be set before addBatch, because the batch entry is built from
		// this DAO's current state.
		SQLExecuter.addBatch(this);
	}
	
	public void prepareUpdate(AbstractModel model) throws UserException, SQLException {
		super.setModel(model);
		super.setUpdateMode(true);
		SQLExecuter.addBatch(this);
	}

	public void prepareRemove(AbstractModel model) throws UserException, SQLException {
		super.setModel(model);
		SQLExecuter.addBatchRemove(this);
	}

	public int[] executeBatch() throws SQLException {
		return SQLExecuter.executeBatch(this);
	}

	@Override
	public String[] getPreparedColumnNames() {
		return getTableColumnNames();
	}

	@Override
	public PreparedStatement getPreparedStatement() {
		return _pstmt;
	}
	@Override
	public void setPreparedStatement(PreparedStatement pstmt) {
		this._pstmt = pstmt;
	}
	/**
	 * Declared final so subclasses cannot turn off raw parameter binding or primary key
	 * placeholders.
	 */
	@Override
	public final boolean isTypeRelativeMode() {
		return true;
	}

}
