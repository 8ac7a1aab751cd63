/*
 * Bundles a target system name with an optional screen entry and a parameter for it. With the
 * one-argument constructor, actionMapping and naviParameter stay null. getEnvironmentKey derives a
 * String key for exchanging the object, e.g. system "ABC" gives "ABC/MIGRATIONPARAMETER".
 */
package jp.co.prinera.nj.uimgr.navigator;

import java.io.Serializable;

/**
 * アプリケーション遷移時に、遷移先の画面（アクションマッピング）とその画面に渡すパラメータを受け渡すクラスです。
 */
public class MigrationParameter implements Serializable {

	static final long serialVersionUID = 3286040357346436587L;

	private final String systemName;

	private String actionMapping;

	private Object naviParameter;

	public MigrationParameter(String systemName) {
		this.systemName = systemName;
	}

	/**
	 * @param actionMapping 遷移先の画面のエントリ名
	 * @param naviParameter 画面に渡すパラメータ
	 */
	public MigrationParameter(String systemName, String actionMapping, Object naviParameter) {
		this(systemName);
		this.actionMapping = actionMapping;
		this.naviParameter = naviParameter;
	}

	/** JVMSystem.Environment に受け渡す際のキー */
	public String getEnvironmentKey() {
		return systemName + "/MIGRATIONPARAMETER";
	}

	public String getSystemName() {
		return systemName;
	}

	public String getActionMapping() {
		return actionMapping;
	}

	public Object getNaviParameter() {
		return naviParameter;
	}
}
