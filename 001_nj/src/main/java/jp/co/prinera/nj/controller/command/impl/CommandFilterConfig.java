/*
 * Builds and holds an ordered list of named command filters, plus an optional last-callback filter
 * that sits at the end of the combined array. Names and filters live in two parallel lists kept at
 * matching indices. Each synchronized mutator rebuilds a fresh combined array and publishes it
 * through a volatile field. That lets getFiltersWithLastCallback return it without locking.
 */
package jp.co.prinera.nj.controller.command.impl;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import jp.co.prinera.nj.controller.command.CommandFilter;

import org.apache.commons.beanutils.BeanUtils;

/**
 * フィルターの設定を保持するクラスです。
 * 
 */
class CommandFilterConfig {


	/**
	 * Parallel to additionalFilters, so the name at index i belongs to the filter at index i.
	 * Duplicate names are allowed.
	 */
	private ArrayList additionalFilterNames;
	private ArrayList additionalFilters;

	private CommandFilter lastCallback;
	/**
	 * Replaced by a new array on each rebuild and never written into once published. A reader may
	 * keep an older array while a newer one is published.
	 */
	private volatile CommandFilter[] filtersWithLastCallback;

	CommandFilterConfig(CommandInvokerDefinition.Filter[] filterDefs) {

		//Filter定義に基づいてフィルターを生成する
		if (null != filterDefs) {

			//フィルター名のコンテナ
			this.additionalFilterNames = new ArrayList(filterDefs.length);
			//フィルター本体のコンテナ
			this.additionalFilters = new ArrayList(filterDefs.length);

			//フィルターの生成
			for (int i = 0; i < filterDefs.length; i++) {
				// A failure for one definition is printed to standard error and only that filter
				// is skipped. The remaining definitions are still processed.
				try {

					Class filterClass = Class.forName(filterDefs[i].className);

					// Needs an accessible no-argument constructor. A class that is not a
					// CommandFilter fails at this cast and is caught as ClassCastException below.
					CommandFilter filterInstance = (CommandFilter) filterClass.newInstance();

					//プロパティの設定
					if ((filterDefs[i].properties != null) && (filterDefs[i].properties.length != 0)) {
						CommandInvokerDefinition.Property[] propDefs = filterDefs[i].properties;
						for (int j = 0; j < propDefs.length; j++) {
							// A property that cannot be set is only reported. The filter is still
							// initialised and added with that property unset.
							try {
								BeanUtils.setProperty(filterInstance, propDefs[j].name, propDefs[j].value);
							} catch (InvocationTargetException ite) {
								System.err.println("フィルター:" + filterInstance.getClass().getName() + "のプロパティ:" + propDefs[j].name + "へ値:" + propDefs[j].value + "のセットに失敗しました。:原因 " + ite.getTargetException());
							} catch (IllegalAccessException iae) {
								System.err.println("フィルター:" + filterInstance.getClass().getName() + "のプロパティ:" + propDefs[j].name + "へ値:" + propDefs[j].value + "のセットに失敗しました。プロパティが正しい（名前、型、セッターがpublic）か確認してください。:原因 " + iae);
							}
						}
					}

					//フィルターの初期化
					filterInstance.init();
					//フィルター配列に追加
					this.addFilter(filterDefs[i].name, filterInstance);

				} catch (ClassNotFoundException cnfe) {
					System.err.println("クラス：" + filterDefs[i].className + "が見つかりません。クラスパスの設定および、クラスローダーの関係を見直してください。");
					cnfe.printStackTrace();

				} catch (InstantiationException ie) {
					System.err.println("クラス：" + filterDefs[i].className + "のインスタンスが生成できません。抽象クラスとして定義されていないか確認してください。またデフォルトコンストラクタがpublicで定義されているか確認してください。");
					ie.printStackTrace();

				} catch (IllegalAccessException iae) {
					System.err.println("クラス：" + filterDefs[i].className + "のインスタンスが生成できません。抽象クラスとして定義されていないか確認してください。またデフォルトコンストラクタがpublicで定義されているか確認してください。");
					iae.printStackTrace();

				} catch (ClassCastException cce) {
					System.err.println("クラス：" + filterDefs[i].className + "は" + CommandFilter.class.getName() + "をimplementsしていません。フィルターとして使用する場合はこのインタフェースをimplementsしてください");
					cce.fillInStackTrace();

				} catch (RuntimeException re) {
					System.err.println("クラス：" + filterDefs[i].className + "の初期化に失敗しました。原因：" + re);
					re.fillInStackTrace();

				}
			}
		} else {
			this.additionalFilterNames = new ArrayList();
			this.additionalFilters = new ArrayList();
		}

		// Still needed after the loop, because with null or empty definitions addFilter is never
		// called and filtersWithLastCallback would stay null.
		this.rebuildFilterArray();

	}


	/**
	 * 追加のフィルター（Finalを除く）
	 */
	public CommandFilter[] getFilters() {
		// Returns a new array on each call, excluding the last callback, and takes no lock.
		return (CommandFilter[]) this.additionalFilters.toArray(new CommandFilter[this.additionalFilters.size()]);
	}

	public String[] getFilterNames() {
		return (String[]) this.additionalFilterNames.toArray(new String[this.additionalFilterNames.size()]);
	}

	/**
	 * 最終コールバック用のフィルターも含んだフィルターの配列を返します。
	 * このインスタンスのメソッドを使用して、フィルター関係の変更をすると、この配列も自動的に
	 * 更新されます。<br>
	 */
	public CommandFilter[] getFiltersWithLastCallback() {
		// Unsynchronized read of the latest published array. With two filters and a callback set,
		// it returns [f1, f2, last].
		return this.filtersWithLastCallback;
	}

	/**
	 * 最終コールバック用のフィルターを設定します。
	 */
	public synchronized void setLastCallback(CommandFilter lastCallback) {
		// Passing null drops the callback, so the combined array shrinks back to the added
		// filters.
		this.lastCallback = lastCallback;
		this.rebuildFilterArray();
	}
	/**
	 * 最終コールバック用フィルターを取得するためのメソッドです。
	 * @return setLastCallbackメソッドで設定された最終コールバッククラスのインスタンス
	 */
	public CommandFilter getLastCallback() {
		return lastCallback;
	}

	/**
	 * フィルター配列を再構成します。
	 */
	private void rebuildFilterArray() {
		// Called only from the constructor and synchronized methods, so the lists do not change
		// while they are being copied.
		if (this.lastCallback != null) {
			//lastCallbackを設定する
			CommandFilter[] filters =
					(CommandFilter[]) this.additionalFilters.toArray(new CommandFilter[this.additionalFilters.size() + 1]);

			// toArray fills the first size slots of the longer array and leaves the extra slot
			// null, which then receives the callback. For example, two filters give length 3 with
			// the callback at index 2.
			filters[filters.length - 1] = this.lastCallback;
			this.filtersWithLastCallback = filters;

		} else {
			//lastCallbackを設定しない
			this.filtersWithLastCallback =
					(CommandFilter[]) this.additionalFilters.toArray(new CommandFilter[this.additionalFilters.size()]);
		}
	}

	/**
	 * フィルターを追加します。
	 * @param filterName フィルター名
	 * @param filter 新しく追加するフィルター
	 */
	public synchronized void addFilter(String filterName, CommandFilter filter) {
		if ((filterName == null) || (filter == null)) {
			throw new IllegalArgumentException("引数にnullを指定しないでください。:filterName=" + filterName + ", filter=" + filter);
		}
		// Both lists grow together so their indices stay aligned. A repeated name is appended
		// rather than replacing the earlier entry.
		this.additionalFilterNames.add(filterName);
		this.additionalFilters.add(filter);
		this.rebuildFilterArray();
	}

	/**
	 * フィルター名を指定してフィルターを取り除きます。<br>
	 */
	public synchronized CommandFilter removeFilter(String name) {
		if (name == null) {
			throw new IllegalArgumentException("削除するフィルター名がnullです。正しく指定してください。");
		}
		CommandFilter removed = null;
		// indexOf finds the first match, so with duplicate names the earliest filter is removed.
		// For example, names [a, b, a] become [b, a], and a later getFilter("a") returns the third
		// filter added.
		int index = this.additionalFilterNames.indexOf(name);
		if (index == -1) {
			//指定されたフィルターなし
			return null;
		}
		this.additionalFilterNames.remove(index);
		removed = (CommandFilter) this.additionalFilters.remove(index);

		this.rebuildFilterArray();

		return removed;
	}

	/**
	 * 指定されたフィルター名でフィルターを取得します。<br>
	 */
	public synchronized CommandFilter getFilter(String name) {
		if (name == null) {
			throw new IllegalArgumentException("フィルター名がnullです。");
		}
		int index = this.additionalFilterNames.indexOf(name);
		if (index == -1) {
			//指定されたフィルターなし
			return null;
		}
		// With duplicate names, this returns the earliest added filter of that name.
		return (CommandFilter) this.additionalFilters.get(index);
	}

	/**
	 * 外部追加のフィルターが設定されているかを返します。
	 * 一つでも設定されている場合はtrue、まったく設定されていない場合はfalseを返します。
	 * ただし、lastCallbackとして設定しているクラスは含まれません。
	 */
	public boolean isFilterAdded() {
		// The last callback is held in its own field, so it never counts here.
		return !(this.additionalFilters.size() == 0);
	}
}
