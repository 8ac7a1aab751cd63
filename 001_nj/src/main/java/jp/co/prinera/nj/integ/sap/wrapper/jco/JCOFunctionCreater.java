/*
 * Creates JCo function instances for a named SAP function, with one destination per creator.
 * Templates are looked up first in the shared JCOFunctionTempleteCacher and then in the
 * destination's repository, which is fetched once and kept. A repository hit is stored in the
 * cache, so later creators skip the repository. Any failure, including an unset destination, is
 * reported as the same generic Exception after its stack trace is printed.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoFunctionTemplate;
import com.sap.conn.jco.JCoRepository;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

/**
 * JCO.Functionインスタンスの生成を担当します。<br>
 * 
 * JCO.Functionはレポジトリから取得したJCO.FunctionTemplateをもとに<br> 
 * 生成されます。取得したFunctionTemplateはキャッシュして再利用します。<br>
 */
public final class JCOFunctionCreater {
	
	protected NjLog _log = NjLogFactory.getLog(JCOMappedRecord.class);
	
	private JCOFunctionTempleteCacher _ftcacher = JCOFunctionTempleteCacher.getInstance();
	private JCoDestination _con = null;
	private JCoRepository _mRepository	= null;

	
	
	private JCOFunctionCreater(){	
	}

	protected static JCOFunctionCreater getInstance(JCoDestination con) throws UserException{
		JCOFunctionCreater creater = new JCOFunctionCreater();
		creater.setConnection(con);
		return creater;	
	}
	
	protected void setConnection(JCoDestination con) throws UserException{
		_con = con;
	}

	protected JCoFunction createFunction(String name) throws Exception {
		try{
			if (_con == null) {
				throw new Exception("SAP接続Clientがセットされていません");
			}
			
			// Names are upper-cased before use as the cache key, so "bapi_x" and "BAPI_X" share
			// one entry.
			String strFunction = name.toUpperCase();
			
			JCoFunctionTemplate ft = _ftcacher.getFunctionTemplate(strFunction);
			if(ft==null){
				ft = getRepositry().getFunctionTemplate(strFunction);
				if (ft == null){
					throw new Exception("Problem retrieving JCO.Function object.");
				}
				_ftcacher.setFunctionTemplate(strFunction,ft);
			}
			return ft.getFunction();
		}catch(Exception ex){
			ex.printStackTrace();
			throw new Exception("Problem retrieving JCO.Function object.");
		}
	}
	


	protected JCoRepository getRepositry() throws JCoException{
		// Fetched on the first cache miss and reused for the rest of this creator's life.
		if(_mRepository==null){
			_mRepository = _con.getRepository();
		}
		return _mRepository;
	}

}
