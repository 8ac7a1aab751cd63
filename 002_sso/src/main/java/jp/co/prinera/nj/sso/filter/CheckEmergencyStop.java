/*
 * Lets the launch continue only when the current application is not marked as emergency-stopped.
 * It reads the SecurityInfo held in the shared ApplicationContext and checks the current
 * ApplicationInfo. A stopped application gets an AppStopDialog for that ApplicationInfo, and the
 * chain is not continued.
 */
package jp.co.prinera.nj.sso.filter;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.sso.AppStopDialog;
import jp.co.prinera.nj.sso.LaunchModel;
import jp.co.prinera.nj.sso.SsoFilter;
import jp.co.prinera.nj.sso.SsoConstants;
import jp.co.prinera.nj.sso.SsoFilterChain;
import jp.co.prinera.nj.uimgr.ApplicationContext;

/**
 * 緊急停止確認処理クラス
 */
public class CheckEmergencyStop implements SsoFilter {

    /* (非 Javadoc)
     * @see jp.co.prinera.nj.sso.SsoFilter#init()
     */
    @Override
    public void init() {}

    /* (非 Javadoc)
     * @see jp.co.prinera.nj.sso.SsoFilter#doFilter(jp.co.prinera.nj.sso.LaunchModel, jp.co.prinera.nj.sso.SsoFilterChain)
     */
    @Override
    public void doFilter(LaunchModel model, SsoFilterChain chain) throws UserException {

        SecurityInfo secInfo = (SecurityInfo) ApplicationContext.getInstance().get(SsoConstants.SECURITYINFO);
        ApplicationInfo app = secInfo.getCurrentApplicationInfo();
        
		// chain.next is reached only in the else branch, so a stopped application never gets to
		// the later filters.
		if (app.isEmergencyStop()) {
	        new AppStopDialog(app);
		} else {
			chain.next(model);
        }
	}
}
