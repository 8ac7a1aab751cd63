/*
 * Builds JCo destinations from a ConnectInfo and converts JCo values into NJ record types.
 * createConnection registers the destination and session providers once per JVM. It then fills
 * Properties and hands them to the custom provider under a destination name. Only after that does
 * it ask JCoDestinationManager for that name. changeType wraps nested tables and structures.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import java.util.Properties;

import javax.resource.cci.Connection;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.ConnectionException;
import jp.co.prinera.nj.integ.sap.rfcapi.ConnectInfo;
import jp.co.prinera.nj.integ.sap.rfcapi.Transactional;

import com.sap.conn.jco.JCoContext;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

/**
 * JCoの接続と値の変換を行うユーティリティです。
 */
final class JCOUtil {

	private JCOUtil() {
	}

	/**
	 * 接続情報からSAPへの接続を生成します。<br>
	 * 初回にDestinationDataProviderとSessionReferenceProviderを登録し、
	 * トランザクションを使用する場合はJCoContextを開始します。
	 */
	static Connection createConnection(ConnectInfo info) throws UserException {
		// The check and the registration share one lock, so two threads cannot both see no
		// provider and both register.
		synchronized (JCOUtil.class) {
			if (!Environment.isDestinationDataProviderRegistered()) {
				Environment.registerDestinationDataProvider(JCOCustomDestinationDataProvider.getInstance());
				Environment.registerSessionReferenceProvider(new JCOSessionReferenceProvider());
			}
		}
		Properties props = new Properties();
		put(props, DestinationDataProvider.JCO_CLIENT, info.getSAPClient());
		put(props, DestinationDataProvider.JCO_USER, info.getUserId());
		put(props, DestinationDataProvider.JCO_PASSWD, info.getPassword());
		put(props, DestinationDataProvider.JCO_LANG, info.getLanguage());
		// A logon group connects through the message server, R3 name and group; otherwise a fixed
		// application server host and system number are used.
		if (info.isLogonGroup()) {
			put(props, DestinationDataProvider.JCO_MSHOST, info.getMessageServer());
			put(props, DestinationDataProvider.JCO_R3NAME, info.getR3Name());
			put(props, DestinationDataProvider.JCO_GROUP, info.getGroup());
		} else {
			put(props, DestinationDataProvider.JCO_ASHOST, info.getHostName());
			put(props, DestinationDataProvider.JCO_SYSNR, info.getSystemNumber());
		}
		if (info.isPoolUse()) {
			put(props, DestinationDataProvider.JCO_PEAK_LIMIT, String.valueOf(info.getPoolMaxNumber()));
		}
		// The name is the pool name when pooling with a name set. Otherwise it joins host, system
		// number, client and user with "_", so "h", "00", "100", "U" gives "h_00_100_U", and
		// identical settings share one destination.
		String name = info.isPoolUse() && info.getPoolName() != null ? info.getPoolName()
				: info.getHostName() + "_" + info.getSystemNumber() + "_" + info.getSAPClient() + "_" + info.getUserId();
		// The properties must be stored under the name before getDestination, which looks them up
		// through the registered provider.
		JCOCustomDestinationDataProvider.getInstance().changePropertiesForABAP_AS(name, props);
		try {
			JCoDestination dest = JCoDestinationManager.getDestination(name);
			// JCoContext.begin makes later calls on this destination share one stateful session
			// until the context ends.
			if (info instanceof Transactional && ((Transactional) info).isTransaction()) {
				JCoContext.begin(dest);
			}
			return new JCOConnection(dest, info.isPoolUse());
		} catch (JCoException e) {
			throw new ConnectionException("SAPへの接続に失敗しました。", "JCOUtil.createConnection:" + name, e, false);
		}
	}

	/**
	 * Null values are skipped because Properties.setProperty rejects null.
	 */
	private static void put(Properties props, String key, String value) {
		if (value != null) {
			props.setProperty(key, value);
		}
	}

	/**
	 * JCoの値を型に応じて変換します。<br>
	 * テーブルはJCOResultSet、構造体はJCOMappedRecordで包み、それ以外はそのまま返します。
	 * @param meta 値のレコードメタデータ（テーブル行から呼ばれる場合は行のメタデータ）
	 */
	static Object changeType(Object value, int type, JCoMetaData meta, String name) {
		// For tables and structures, meta is narrowed to the nested record metadata under name
		// when present; otherwise the given meta is used as is.
		if (type == JCoMetaData.TYPE_TABLE || type == JCoMetaData.TYPE_STRUCTURE) {
			if (meta != null && meta.getRecordMetaData(name) != null) {
				meta = meta.getRecordMetaData(name);
			}
			return type == JCoMetaData.TYPE_TABLE ? (Object) new JCOResultSet((JCoTable) value, meta)
					: new JCOMappedRecord((JCoStructure) value, meta);
		}
		return value;
	}
}
