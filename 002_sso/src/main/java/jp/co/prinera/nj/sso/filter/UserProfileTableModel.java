/*
 * Table model behind the profile selection window. It has one row per profile the user may use for
 * the current application, and three columns: type name, trimmed organization name and display
 * expiry. The SecurityInfo constructor works out all per-row values up front, in arrays indexed
 * the same way as the data list. getValueAt and getRowColor only read those arrays.
 */
package jp.co.prinera.nj.sso.filter;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JTextField;

import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.security.ApplicationTitleUserProfile;
import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.security.UserInfo;
import jp.co.prinera.nj.security.UserProfile;
import jp.co.prinera.nj.security.impl.base.profile.BaseUserProfile;
import jp.co.prinera.nj.uimgr.widget.table.NJTableModel;

/**
 * 選択するべきユーザー権限プロファイルをリストにする　テーブルモデル
 * 
 */
public class UserProfileTableModel extends NJTableModel{

    private static final long serialVersionUID = 2926813059898284249L;

    /** データ本当のリスト */
	private List data;

	/** ユーザー権限プロファイルごとの表示用有効期限リスト　*/
	private String[] termOfValidity;

	/** ユーザー権限プロファイルごとの有効期限切れ間近フラグ*/
	private boolean[] isNoticePeriodRow;

	/** アプリケーションタイトル所属がある場合の列幅調整値*/
	private static final int APP_TITLE_ADJUST_COLUMN_WIDTH = 110;
	
	/** 列幅*/
	private int[] _columnWidth = {115, 423, 80};
	
	/**
	 * コンストラクタ
	 */
	public UserProfileTableModel() {
		// This starts with an empty list. The SecurityInfo constructor replaces it and also fills
		// the per-row arrays, which stay null if only this constructor is used.
		this.data = new ArrayList();
	}

    /**
     * コンストラクタ
     *
     * @param secInfo セキュリティ情報
     */
	public UserProfileTableModel(SecurityInfo secInfo) {
        //このクラスのコンストラクタ を呼び出す
		this();

	    ApplicationInfo applicationInfo = secInfo.getCurrentApplicationInfo();
	    UserInfo userInfo = secInfo.getUserInfo();
	    //利用可能権限プロパティを複数取得する。
        UserProfile[] altProf = applicationInfo.getCanUseUserProfile(userInfo);

        // Row i of the list is altProf[i], and the same index is used for termOfValidity and
        // isNoticePeriodRow.
        this.data = new ArrayList<Object>(Arrays.asList(altProf));

	    this.termOfValidity = new String[ altProf.length];
		this.isNoticePeriodRow = new boolean[ altProf.length];
        //yyyyMMdd形式にSimpleDateFormatオブジェクトを作る
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        //～yyyy/MM/dd形式にSimpleDateFormatオブジェクトを作る
        SimpleDateFormat formatterForDisplay = new SimpleDateFormat("～yyyy/MM/dd");
        //業務日付
        String nowDate = secInfo.getToDay(applicationInfo);

        boolean findAppTitle = false;
        //すべてのユーザー所属組織について、有効期限切れ表示
		for (int i=0; i<altProf.length; i++) {

			//設定期限情報を取得する(String型)
            String resignationDate=((BaseUserProfile)altProf[i]).getAvailableResignationDate(nowDate);

            //設定期限情報を取得する(Date型)
            Date dateRegistration = null;
            // An empty string or an unparsable value leaves the date null. That row then gets an
            // empty expiry cell and is never flagged.
            if (!"".equals(resignationDate)) {
	            try {
	                dateRegistration = formatter.parse(resignationDate);
	            } catch (ParseException e) {
	                dateRegistration = null;
	            }
            }


            //すべてのユーザー所属組織について、有効期限切れ表示
	        if (dateRegistration == null) {
	        	//有効期限なし、設定する
	        	this.termOfValidity[i] = "";
	        } else {
	        	//有効期限あり、～yyyy/MM/ddの文字列を設定する
	        	termOfValidity[i] = formatterForDisplay.format(dateRegistration);
	        	//有効期限切れ間近の場合
	        	if (altProf[i].isNoticeExpiredDate(nowDate)) {
		        	// Near-expiry and application-title checks are made only for rows that have a
		        	// parsed date.
		        	this.isNoticePeriodRow[i] = true;
		        }
	        	//アプリケーションタイトル所属の場合
	        	if (altProf[i] instanceof ApplicationTitleUserProfile) {
	        		findAppTitle = true;
	        	}
	        }

		}
		//アプリケーションタイトル所属がある場合、列幅を調整する
		if (findAppTitle) {
			// The first column is widened by the same amount the second is narrowed: 115 and 423
			// become 225 and 313, and the total stays 618.
			this._columnWidth[0] += UserProfileTableModel.APP_TITLE_ADJUST_COLUMN_WIDTH;
			this._columnWidth[1] -= UserProfileTableModel.APP_TITLE_ADJUST_COLUMN_WIDTH;
		}
    }

	/**
	 * データ取得
	 *
	 * @param col　行目
	 * @return UserProfile　ユーザー権限プロファイル
	 */
	public UserProfile getData(int col) {
		// The parameter is a row index, despite its name.
		return (UserProfile)data.get(col);
    }

	/* (非 Javadoc)
	 * @see jp.co.prinera.nj.uimgr.widget.table.TableModelInterface#getFixedColumnCount()
	 */
	public int getFixedColumnCount() {
		return 0;
	}

	/* (非 Javadoc)
	 * @see jp.co.prinera.nj.uimgr.widget.table.TableModelInterface#getFieldState(int)
	 */
	public Object getFieldState(int column) {
		return JTextField.class;
	}

	/**
	 * 行Color取得
	 */
	@Override
	public Color getRowColor(int row) {
		// Rows flagged near expiry are painted pink, and other rows keep the base colour.
		if (this.isNoticePeriodRow[row]) {
			return Color.PINK;
		}
		return super.getRowColor(row);
	}

	/* (非 Javadoc)
	 * @see jp.co.prinera.nj.uimgr.widget.table.TableModelInterface#getColumnWidth(int)
	 */
	public int getColumnWidth(int column) {
		return this._columnWidth[column];
	}

    /**
     * 表の列数を返す。
     *
     * @return　3: 所属区分、組織名、有効期限の列数
     */
    public int getColumnCount() {
        return 3;
    }

    /**
     * 表の行数を返す。
     */
    public int getRowCount() {
        return data.size();
    }

    /**
     * セルの値を取得する。
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
    	UserProfile d = getData(rowIndex);
    	Object ret;

    	switch (columnIndex) {
    	case 0: ret = d.getMasterTypeName();
    	        break;
    	// The long name is split on single spaces. With fewer than four parts, only the last part
    	// is shown; otherwise parts from index 3 onward are joined, each followed by a space. For
    	// example, "A B" shows "B", and "A B C D E" shows "D E ".
    	case 1: String[] temp =  d.getOrganizationNameLong().split(" ");
    	        if(temp.length < 4) ret = temp[temp.length -1];
    	        else {
    	            String name = "";
    	            for(int i = 3; i< temp.length; i++) name += temp[i] + " ";
    	            ret = name;
    	        }
    	        break;

		// This shows the string prepared in the constructor, either empty or in the form
		// "～yyyy/MM/dd".
		case 2: ret = this.termOfValidity[rowIndex];
    	        break;

		default: ret = null;
		}

		return ret;
    }

    /* (非 Javadoc)
     * @see jp.co.prinera.nj.uimgr.widget.table.NJTableModel#isTableEditable()
     */
    public boolean isTableEditable() {
        return false;
    }

    /**
     * 表ごとのカラム名を取得する。
     */
    public String getColumnName(int column) {

        String ret;

        switch(column) {
        case 0: ret = "所属区分";
                break;
        case 1: ret = "組織名";
                break;
        case 2: ret = "有効期限";
                break;
        default: ret = "";
        }
        return ret;
    }

}
