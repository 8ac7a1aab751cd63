/*
 * Shows a fixed-layout window in which the user picks one usable profile for the current
 * application, and reports the outcome to a blocked caller. The constructor stores its references
 * and calls initialize(); setupUI delegates to jbInit, which builds the table, labels and buttons.
 * A Wait object links the two threads: OK passes a non-null object, while a confirmed cancel or
 * window close passes null, and waitSelected turns that into true or false. Before each
 * notification, exitDialog releases the references and disposes of the window.
 */
package jp.co.prinera.nj.sso.filter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.security.UserInfo;
import jp.co.prinera.nj.security.UserProfile;
import jp.co.prinera.nj.sso.LaunchModel;
import jp.co.prinera.nj.sso.SsoConstants;
import jp.co.prinera.nj.sso.impl.Wait;
import jp.co.prinera.nj.uimgr.ApplicationContext;
import jp.co.prinera.nj.uimgr.control.UIController;
import jp.co.prinera.nj.uimgr.widget.NJFrame;
import jp.co.prinera.nj.uimgr.widget.NJScrollPane;
import jp.co.prinera.nj.uimgr.widget.NJTable;

/**
 * 組織選択クラス
 *
 *
 */
class OrganizationFrame extends NJFrame {

    private static final long serialVersionUID = 6549253479673493202L;

    /** 認証機能を呼出クラス */
    private OrganizationDialog _dialog;

	/** ランチャーモデル*/
    private LaunchModel _model;

    /** 選択待ち */
	private Wait wait = new Wait();

    /**
     * These components are placed with absolute bounds on a null layout. Positions are hard-coded
     * pixels, shifted down by noticeGapY when the warning is shown.
     */
    private JPanel contentPane = new JPanel();
    private JLabel lblBorder = new JLabel();
    private JLabel lblTitle = new JLabel();
    private JLabel lblWarn = new JLabel();
    private JLabel lblPresentation = new JLabel();
    private JLabel lblBottomMsg = new JLabel();
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();

    /** ウインドウに配置する所属組織選択テーブル */
    private JTable selectTable;

    /** 初期選択行*/
    private int _defaultIndex = -1;

	/** ユーザー情報管理キャッシュコンテキスト保持するシングルトンクラス*/
	private ApplicationContext _applicationContext;

    /** セキュリティ情報 */
    private SecurityInfo secInfo;

	/** コントローラー */
    private final UIController ctrl = getUIMgr().createUIController();

    /**
     * Construct the frame
     *
     * @param model ランチャーモデル
     * @throws Exception
     */
    public OrganizationFrame(OrganizationDialog dialog, LaunchModel model) throws Exception{

    	// These fields are assigned before initialize() is called, and jbInit reads
    	// _applicationContext and secInfo.
    	this._dialog = dialog;
        this._model = model;
    	//アプリケーションキャッシュコンテキスト保持するシングルトンクラスを取得する。
        this._applicationContext = ApplicationContext.getInstance();
        //セキュリティ情報を取得する。
        this.secInfo = (SecurityInfo)_applicationContext.get(SsoConstants.SECURITYINFO);
        //初期化
        initialize();
    }

    /* (非 Javadoc)
     * @see jp.co.prinera.nj.uimgr.widget.NJFrame#setupUI()
     */
    protected void setupUI() {
        jbInit();
    }

    /**
     * ウインドウコンポーネント初期化
     *
     */
    private void jbInit() {
        //選択テーブルを作る。
        //所属情報を参考し、テーブルの列を作成する
        UserProfileTableModel tm = new UserProfileTableModel((SecurityInfo)this._applicationContext.get(SsoConstants.SECURITYINFO));
        // The table's rows come from UserProfileTableModel. A selected row index therefore maps
        // directly to getData(i) in btnOK_actionPerformed.
        selectTable = new NJTable(tm);
        selectTable.requestFocus();
        selectTable.setRowSelectionAllowed(true);
        selectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel lsm = selectTable.getSelectionModel();
        // _defaultIndex is -1, so nothing is preselected here. Only the single-profile near-expiry
        // case below selects row 0.
        lsm.setSelectionInterval(_defaultIndex, _defaultIndex);

        String _strTitle = "SSOランチャー";
        // If reading the application name throws a RuntimeException, the title falls back to the
        // default text.
        try {
            _strTitle = secInfo.getCurrentApplicationInfo().getApplicationName();
        } catch (RuntimeException e1) {
        }

        getContentPane().add(contentPane);
        contentPane.setLayout(null);
        //リサイズ設定
        setResizable(false);
        setTitle(_strTitle + "・所属組織選択ダイアログ");

        UserInfo _userInfo = secInfo.getUserInfo();

		boolean noticeFlag = false;
	    ApplicationInfo applicationInfo = secInfo.getCurrentApplicationInfo();
	    //利用可能な所属を取得する
	    UserProfile[] altProf = applicationInfo.getCanUseUserProfile(_userInfo);
	    // The warning is shown if any usable profile is near expiry, and the loop stops at the
	    // first one found.
	    for (int i=0; i<altProf.length; i++) {
	        if (altProf[i].isNoticeExpiredDate(secInfo.getToDay(applicationInfo))) {
	        	noticeFlag = true;
	        	break;
	        }
	    }

		int noticeGapY = 0;
        if (noticeFlag) {
        	if(altProf.length ==1) {
            	lsm.setSelectionInterval(0,0);
        	}
        	// The warning takes 40 pixels at the top. Every later Y position and the frame height
        	// add noticeGapY, so the frame is 720 by 320 instead of 720 by 280.
        	noticeGapY = 40;
            lblWarn.setBounds(new Rectangle(20, 10, 640, 40));
            lblWarn.setText("<html><body><p>※有効期限切れが迫っている所属が存在します。<br>今後も継続使用する場合は各局（室）のスタッフ組織（総務課等）に延長を依頼してください。</p></body></html>");
            lblWarn.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
            lblWarn.setForeground(Color.RED);
            lblBorder.add(lblWarn, null);

        }
        //ウィンドウサイズ再設定
        setSize(new Dimension(720, 280+noticeGapY));

        //案内文
		lblPresentation.setBounds(new Rectangle(20, 20+noticeGapY, 200, 20));
		lblPresentation.setFont(new java.awt.Font("Dialog", Font.ITALIC, 14));
		lblPresentation.setText("組織を選択してください:");

		//OK、キャンセルボタン作る
        btnOK.setText("OK");
        btnOK.setBounds(new Rectangle(490, 215+noticeGapY, 90, 30));
        btnOK.setMargin(new Insets(1, 1, 1, 1));
        btnOK.addActionListener(
            new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    btnOK_actionPerformed(e);
                }
        });
        btnCancel.setText("キャンセル");
        btnCancel.setMargin(new Insets(1, 1, 1, 1));
        btnCancel.setBounds(new Rectangle(610, 215+noticeGapY, 90, 30));
        btnCancel.addActionListener(
            new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    btnCancel_actionPerformed(e);
                }
        });

        //メッセージ
        lblBottomMsg.setBounds(new Rectangle(20, 180+noticeGapY, 430, 30));
        lblBottomMsg.setText("<html><body><p>※上記所属区分によって、データアクセス権限が異なる場合があります。<br>　権限をお確かめの上、所属区分をひとつ選び、OKボタンを押してください。</p></body></html>");


        //スクリーンのサイズ取得する
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        //フレームのサイズ取得を取得する
        Dimension frameSize = getSize();


        //フレームサイズを調べる  もしフレーム高さはスクリーンより大きいなら、フレームとスクリーン高さは互角
        if (frameSize.height > screenSize.height) {
            // The frame size is capped at the screen size before centring, so the location is
            // never negative. For example, on a 1280 by 1024 screen a 720 by 280 frame is placed
            // at (280, 372).
            frameSize.height = screenSize.height;
        }//フレーム横幅はスクリーンより大きいなら、フレームとスクリーン横幅は互角
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        //コンテントパンに貼り付け
        contentPane.add(lblBorder, null);
        // lblBorder acts as the container for every other component. Its height also grows by
        // noticeGapY so the lowered buttons stay inside it.
        lblBorder.setBounds(new Rectangle(0, 0, 710, 320 + noticeGapY));
        lblBorder.add(lblTitle, null);
        lblBorder.add(lblPresentation, null);
        lblBorder.add(btnOK, null);
        lblBorder.add(btnCancel, null);
        lblBorder.add(lblBottomMsg, null);

        //組織テーブルを貼り付け
        NJScrollPane nJScrollPane1 = new NJScrollPane(selectTable);
        nJScrollPane1.setBounds(new Rectangle(18, 40+noticeGapY, 680, 120));

        lblBorder.add(nJScrollPane1, null);

        //フォーカスuiコントローラーの設定
        ctrl.addFocusableComponent(btnOK);
        ctrl.addFocusableComponent(btnCancel);

		// Each time the frame is shown, focus is set through ctrl. Only btnOK and btnCancel are
		// registered, in that order.
		addComponentListener(new ComponentAdapter() {

	        @Override
	        public void componentShown(ComponentEvent e) {
	            ctrl.setFocusAtFirst();
	        }
	    });
    }

    /**
     * ＯＫボタン、もしくはウィンドウクローズの処理を待つ
     *
     * @return 　OKの場合true, キャンセル、ウィンドウクローズの場合false
     * @throws InterruptedException
     */
    public boolean waitSelected() throws InterruptedException {

    	// The result is whatever the button or close handlers passed to notifyResult. Only OK
    	// passes a non-null value, so true means OK.
    	Object res = this.wait.waitResult();
        if (res != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * ＯＫボタンをクリックの事件処理
     *
     * @param e ActionEvent
     */
    void btnOK_actionPerformed(ActionEvent e) {

        int i = selectTable.getSelectedRow();
        // With no row selected, the frame stays open and the waiting caller is not notified.
        if (i == -1) {
            JOptionPane.showMessageDialog(null, "組織を選択して下さい", "エラー",JOptionPane.ERROR_MESSAGE);
            return;
        }

        UserInfo _userInfo = this.secInfo.getUserInfo();
        // _defaultIndex is never changed from -1, and i is not -1 here, so the selected row always
        // becomes the current profile.
        if(i != _defaultIndex) {
        	UserProfile _userProfile = ((UserProfileTableModel)selectTable.getModel()).getData(i);
        	_userInfo.changeCurrentUserProfile(_userProfile);
        }

        //権限判定する

        ApplicationInfo appInfo = secInfo.getCurrentApplicationInfo();
        // Permission is checked after the switch. On failure, the frame stays open with the chosen
        // profile still current, so the user can pick another one.
        if (appInfo.canUse(_userInfo) == false) {
            JOptionPane.showMessageDialog(
                    null
                    , new String[]{
                            "選択した所属では、【" + appInfo.getApplicationName() + "】を利用出来る権限がありません。"
                          ,"別の所属を選択してください。"}
                    , "認証エラー", JOptionPane.ERROR_MESSAGE);
            return;
        }

		// The window is closed before the waiting thread is released with a non-null result.
		exitDialog();

		//選択完了を通知する
		this.wait.notifyResult(new Object());

    }

    /**
     * キャンセルボタンをクリックの事件処理
     *
     * @param e ActionEvent
     */
    void btnCancel_actionPerformed(ActionEvent e) {

		// Answering No leaves the frame open and the caller still waiting.
		if (JOptionPane.showConfirmDialog(
			this
			, "アプリケーション起動を中止しますか？"
			, "確認"
			, JOptionPane.YES_NO_OPTION
		) == JOptionPane.YES_OPTION) {


			exitDialog();

			//アプリケーションエンド
			this.wait.notifyResult(null);
		}

    }

	/**
     * ウインドウクローズ時の処理
     */
    protected void processWindowEvent(WindowEvent e) {
        // A closing event is passed to the superclass only after Yes. On No it is swallowed and
        // the frame stays open. All other window events pass through unchanged.
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {

		    //確認メッセージの表示
			if (JOptionPane.showConfirmDialog(
				this
				, "アプリケーション起動を中止しますか？"
				, "確認"
				, JOptionPane.YES_NO_OPTION
			) == JOptionPane.YES_OPTION) {
                super.processWindowEvent(e);


				exitDialog();

				//アプリケーションエンド
				this.wait.notifyResult(null);
			}
		} else {
			super.processWindowEvent(e);
		}
    }

    /**
     * ダイアログ内部のクラス変数、及び名前空間を解放するメソッド
     */
    void exitDialog() {

		// After this, secInfo is null, so the OK handler must not run again on this frame.
		_applicationContext = null;
		_dialog = null;
		_model = null;
		secInfo = null;

		hide();
	    dispose();
    }
}
