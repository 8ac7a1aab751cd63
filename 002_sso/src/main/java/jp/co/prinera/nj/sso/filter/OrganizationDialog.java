/*
 * Picks which of the user's profiles becomes current before the launch goes on. The choice depends
 * on the application's post state, how many profiles the user may use, an organization code passed
 * in through the USER_INFO property, and whether a sole profile is near expiry. When a choice is
 * needed, doFilter builds an OrganizationFrame and blocks until OK or cancel. Otherwise it sets a
 * profile directly. init must run before doFilter, because it loads the secInfo field that every
 * method here reads.
 */
package jp.co.prinera.nj.sso.filter;

import javax.swing.JOptionPane;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.security.UserInfo;
import jp.co.prinera.nj.security.UserProfile;
import jp.co.prinera.nj.security.impl.base.model.user.profile.BaseApplicationTitleUserProfile;
import jp.co.prinera.nj.sso.LaunchModel;
import jp.co.prinera.nj.sso.SsoFilter;
import jp.co.prinera.nj.sso.SsoConstants;
import jp.co.prinera.nj.sso.SsoFilterChain;
import jp.co.prinera.nj.uimgr.ApplicationContext;
import jp.co.prinera.nj.util.config.PropertyAccess;

/**
 * 所属選択アプリケーション起動認証クラス
 *
 *
 */
public class OrganizationDialog implements SsoFilter {

    /** 所属組織選択ダイアログ */
    private OrganizationFrame organizationFrame = null;

    /** ボタンが選択されたかを示すフラグ */
    private boolean _buttonFlag = false;

    /** セキュリティ情報 */
    private SecurityInfo secInfo;

    /**ApplicationContext保持するシングルトンクラス*/
    private ApplicationContext _applicationContext = ApplicationContext.getInstance();

	/** ランチャーモデル*/
    private LaunchModel _model;

    /** SSO認証フィルタチェインインタフェース*/
    private SsoFilterChain _chain;

	/*
	 * (非 Javadoc)
	 * @see jp.co.prinera.nj.sso.SsoFilter#init()
	 */
	public void init() {

        //セキュリティ情報を取得する。
        secInfo = (SecurityInfo)_applicationContext.get(SsoConstants.SECURITYINFO);

	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.prinera.nj.sso.SsoFilter#doFilter(jp.co.prinera.nj.sso.LaunchModel, jp.co.prinera.nj.sso.SsoFilterChain)
	 */
	public void doFilter(LaunchModel model, SsoFilterChain chain)
			throws UserException {

		//パラメータをインスタンス変数にコピーする。
		this._model = model;
		this._chain = chain;

        //利用可能権限プロパティ情報
        ApplicationInfo _applicationInfo = null;
        UserProfile _userProfile = null;
        UserProfile[] _userProfiles = null;

		//ユーザ権限プロパティ情報
	    UserInfo _userInfo;

	    //利用可能権限プロパティを取得する。
	    _applicationInfo = secInfo.getCurrentApplicationInfo();
	    // The usable profiles are fetched here and again inside findUserProfileByOrganizationCode.
	    // Both calls must agree, so an empty result shows the error there, before any of the
	    // branches below run.
	    _userInfo = secInfo.getUserInfo();
        //利用可能権限プロパティを複数取得する。
        _userProfiles= _applicationInfo.getCanUseUserProfile(_userInfo);
        //代替プロファイルを取得する。
        _userProfile = findUserProfileByOrganizationCode(getOrganizationCodeByPropertyAccess());

        /*****************************************************
         * 所属組織区分を取得する。
         *****************************************************/
        boolean isSeparate = false;
        if (_applicationInfo != null && _applicationInfo.getPostState() != null) {
        	//所属組織区分
        	String postState = _applicationInfo.getPostState();
            // Separate handling is switched on only by the exact string "1". Any other value, or a
            // null post state, leaves isSeparate false.
            isSeparate = postState.equals("1");
        }

        /*****************************************************
         * ユーザー権限プロファイルは1つだけか、最低２つ存在するか判定
         *****************************************************/
        int numberOfProfiles = 0;
        // With no user info or no profile array, the count stays 0. Neither direct assignment
        // branch below then indexes the array.
        if (_userInfo != null && _userProfiles != null) {
            //ユーザ所属組織の数
            numberOfProfiles = _userProfiles.length;
        }

        /*****************************************************
         * 有効期限切れ間近判定
         *****************************************************/
        boolean noticeFlag = false;
        // Near-expiry is tested here only when there is exactly one profile. The frame itself also
        // warns when several profiles exist and any one of them is near expiry.
        if (numberOfProfiles == 1) {
        	if (_userProfiles[0].isNoticeExpiredDate(secInfo.getToDay(_applicationInfo))) {
        		noticeFlag = true;
        	}
        }

        //所属組織区分が分離で所属組織数が２個以上あり、プロパティに組織コードがない場合
        //または一個が有効期限切れ間近の場合
		if  ((isSeparate &&  numberOfProfiles >= 2 && _userProfile == null) || (noticeFlag)) {
			//ユーザの複数の所属から一つを選択するダイアログを出す
			try{
				// If building the frame throws, the exception text is shown in an error dialog and
				// ApplicationContext.exit(-1) is called.
				organizationFrame = new OrganizationFrame(this, model);
			}catch(Exception exp){
				exp.printStackTrace();
	            JOptionPane.showMessageDialog(
	                    null
	                    , "下記障害が発生した為アプリケーション起動を停止します。" + System.getProperty("line.separator") + exp.toString()
	                    , "システムエラー"
	                    , JOptionPane.ERROR_MESSAGE);
				//アプリ終わる
				ApplicationContext.exit(-1);
			}

			organizationFrame.setVisible(true);
			organizationFrame.toFront();
			boolean isOk = false;
			// waitSelected blocks this thread until the frame reports OK (true) or a confirmed
			// cancel or window close (false).
			try {
				//ウィンドウクローズの処理を待つ (OKもしくはCANCELの処理を待つ)
				isOk = this.organizationFrame.waitSelected();
			} catch (InterruptedException e) {
				e.printStackTrace();
                return;
			}
			//キャンセルの場合、アプリ終わる
			if (!isOk) {
				ApplicationContext.exit(-1);
			}
		} else if (isSeparate && numberOfProfiles == 1 ||
				!isSeparate && _userProfile == null ) {
			//ユーザの所属があっても、選択するダイアログがなく、
			//ユーザの持つ一つ所属をセットする
			_userInfo.changeCurrentUserProfile(_userProfiles[0]);
		} else {
			//プロパティの組織コードで見つけた所属をセットする
			_userInfo.changeCurrentUserProfile(_userProfile);
		}

		//ランチャーのための処理（起動画面表示など）
		chain.next(model);
	}

    /**
     * 選択する所属組織コードと一致のユーザー権限プロファイルを返す。
     *
     * @param organizationCode 選択された物理コード
     * @return UserProfile　代替するユーザー権限プロファイルオブジェクト
     */
    private UserProfile findUserProfileByOrganizationCode(String organizationCode) {

        /*****************************************************
         * 利用可能権限プロファイルを取得する。
         *****************************************************/
        UserProfile[] userProfiles = secInfo.getCurrentApplicationInfo().getCanUseUserProfile(secInfo.getUserInfo());
        // An empty or null profile list means the user may not use this application at all. This
        // check runs even when no organization code was given.
        if (userProfiles == null || userProfiles.length == 0) {
            JOptionPane.showMessageDialog(
                    null
                    ,"現在の所属では、【" +secInfo.getCurrentApplicationInfo().getApplicationName()
                    + "】を使用する権限がありません。"
                    , "認証エラー"
                    , JOptionPane.ERROR_MESSAGE);
            //アプリ終わる

			ApplicationContext.exit(-1);
            return null;
        } else if (userProfiles != null && organizationCode != null) {
            // Among profiles whose organization code matches, a profile that is not a
            // BaseApplicationTitleUserProfile is returned at once. If only title profiles match,
            // the last one found in the loop is returned.
            UserProfile returnProfile = null;
            for (int i = 0; i < userProfiles.length; i++) {
            	//一致の物理コードが所属管理する場合
                if (userProfiles[i].getOrganizationCode().equals(organizationCode)) {
                	//アプリケーションタイトル所属
                	if (!(userProfiles[i] instanceof BaseApplicationTitleUserProfile)) {
                        //ユーザー権限プロファイルリターン
                		return userProfiles[i];
                	} else {
                		returnProfile = userProfiles[i];
                	}
                }
            }
            //一致の所属組織の場合、アプリケーション管理所属
            if (returnProfile != null) {
                return returnProfile;
            }
            //該当組織の権限はない場合、ダイアログを出す。
            JOptionPane.showMessageDialog(
                    null
                    , "現在の所属では、【" + secInfo.getCurrentApplicationInfo().getApplicationName() + "】を使用する権限がありません。"
                    , "認証エラー"
                    , JOptionPane.ERROR_MESSAGE);
            //アプリ終わる
			ApplicationContext.exit(-1);
            // A code was given but no usable profile matches it. The user sees an authorisation
            // error and exit(-1) is called.
            return null;
        } else {
            // Reached when the organization code is null. doFilter then picks a profile by its own
            // rules.
            return null;
        }
    }

    /**
     * 選択されている所属組織コードをプロパティから取得する。
     *
     */
    private String getOrganizationCodeByPropertyAccess() {

        //UserinfoのJava要素
        String USER_INFO = "USER_INFO";

        //プロパティから、ユーザー情報を取得する
        String userInfo = PropertyAccess.get(USER_INFO);
        String[] userInfos = null;
        // A null or empty property means no code was handed over, and the method returns null.
        if (userInfo != null && userInfo.length() != 0) {
            // Because the limit is negative, trailing empty fields are kept. For example, "a,b,c"
            // gives three elements and returns "c", the third field, as the organization code.
            userInfos = userInfo.split(",", -2);
            if (userInfos.length < 3) {
            	// 要素が不足している場合、障害発生された
                // プロパティのクリア
            	PropertyAccess.set(USER_INFO, "");
                JOptionPane.showMessageDialog(null,
                        "障害が発生した為アプリケーション起動を停止します。"
                        + System.getProperty("line.separator")
                        , "システムエラー",JOptionPane.ERROR_MESSAGE);
                //アプリ終わる

				ApplicationContext.exit(-1);
            }
            // プロパティのクリア
            PropertyAccess.set(USER_INFO, "");

            return userInfos[2];
        } else {
            return null;
        }
    }
}
