/*
 * Builds and immediately shows a fixed-layout stop notice that names a system and explains why it
 * cannot be used, then ends the application when the user responds. Each constructor first settles
 * the title, system name and message fields and then calls jbInit, which lays out the components
 * with absolute bounds and shows the dialog. Pressing the acknowledge button or closing the window
 * ends the application with exit code 1.
 */
package jp.co.prinera.nj.sso;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jp.co.prinera.nj.security.ApplicationInfo;
import jp.co.prinera.nj.uimgr.ApplicationContext;

/**
 * アプリケーションシステム一時停止のダイアログ<br>
 */
public class AppStopDialog extends JDialog {

	private static final long serialVersionUID = 739538652403384829L;

	private static final String TITLE = "TITLE";
	
	private static final String SYS_NAME = "SYSTEM_NAME";
	
	private static final String MESSAGE = "MESSAGE";
	
	private static final String INDENT = "    ";

	/**
	 * Defaults used when a constructor supplies no replacement; the no-argument constructor shows
	 * them exactly as written, without the leading indent.
	 */
	private String _title			=	"一時的にサービスを停止しております。";
	
	private String _sysName		=	"アプリケーションシステム";
	
	private String _message		=	"現在利用できません。大変申し訳ありませんが、しばらくお待ちください。";

	private JPanel pnlCenter = new JPanel();
	
	private JLabel lblTitle = new JLabel();
	
	private JLabel lblSysName = new JLabel();
	
	private JTextField txtSysName = new JTextField();
	
	private JScrollPane jScrollPane1 = new JScrollPane();
	
	private JTextArea txaMessage = new JTextArea();
	
	private JButton btnCancel = new JButton();

	/**
	 * コンストラクター<br>
	 */
	public AppStopDialog() {
		// Any layout failure is only printed, so the caller still gets a dialog object even if it
		// was not fully built or shown.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * コンストラクター<br>
	 * 
	 * @param appInfo
	 *            ApplicationInfo
	 */
	public AppStopDialog(ApplicationInfo appInfo) {
		try {
			// With no info or no emergency-stop flag, construction ends here without calling
			// jbInit, so no components are laid out and nothing is displayed.
			if(appInfo == null || !appInfo.isEmergencyStop()){
				return;
			}
			String appName = appInfo.getApplicationName();
			// A null or empty application name keeps the default system name; a real one is
			// indented, so "Sales" becomes "    Sales".
			if(appName != null && appName.length() >0){
				_sysName = INDENT + appInfo.getApplicationName();
			}
			String appMessage = appInfo.getItemValue("cedEmergencyMessage");
			if(appMessage != null && appMessage.length() > 0){
				_message = INDENT + appMessage;
			}
			jbInit();
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
	
	/**
	 * コンストラクター<br>
	 * @param appInfo
	 *     ApplicationInfo
	 * @param hmpInformation
	 *     HashMap
	 */
	public AppStopDialog(ApplicationInfo appInfo, HashMap hmpInformation) {
		try {
			// Each key is optional and a present value is converted with toString. The system name
			// and message get the indent whether or not they came from the map, while the title is
			// used as given.
			if(hmpInformation.containsKey(TITLE)){
				_title = hmpInformation.get(TITLE).toString();
			}
			if(hmpInformation.containsKey(SYS_NAME)){
				_sysName = hmpInformation.get(SYS_NAME).toString();
			}
			_sysName = INDENT +_sysName;
			if(hmpInformation.containsKey(MESSAGE)){
				_message = hmpInformation.get(MESSAGE).toString();
			}
			_message = new StringBuilder(INDENT).append(_message).toString();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		this.setSize(new Dimension(550, 345));
		this.setTitle("緊急停止");
		// ダイアログの表示位置
		Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		// Clamping to the screen keeps the offsets from going negative; on a 1024x768 screen the
		// 550x345 dialog lands at (237, 211).
		if (frameSize.height > sd.height) {
			frameSize.height = sd.height;
		}
		if (frameSize.width > sd.width) {
			frameSize.width = sd.width;
		}
		this.setLocation((sd.width - frameSize.width) / 2, (sd.height - frameSize.height) / 2);
		//タイトル（一時的にサービス停止しております。
		pnlCenter.setLayout(null);
		// The panel's layout is null, so every component needs the explicit bounds given here or
		// it would not appear.
		lblTitle.setBounds(new Rectangle(10, 20, 500, 20));
		lblTitle.setFont(new Font("Dialog", Font.BOLD, 14));
		lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
		lblTitle.setBackground(Color.blue);
		lblTitle.setText(_title.toString());
		// システム名
		lblSysName.setBounds(new Rectangle(17, 68, 81, 32));
		lblSysName.setFont(new Font("Dialog", Font.BOLD, 14));
		lblSysName.setBackground(Color.white);	
		lblSysName.setBorder(null);
		lblSysName.setText("システム名");
		// システム名値
		txtSysName.setBorder(BorderFactory.createLoweredBevelBorder());
		txtSysName.setEditable(false);
		txtSysName.setText(this._sysName);
		txtSysName.setBounds(new Rectangle(102, 70, 427, 31));
		
		// 詳細のテキストエリア
		this.jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.jScrollPane1.setBackground(Color.white);
		this.jScrollPane1.setEnabled(false);
		this.jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		this.jScrollPane1.setPreferredSize(new Dimension(500, 100));
		this.jScrollPane1.setRequestFocusEnabled(false);
		this.jScrollPane1.setVerifyInputWhenFocusTarget(false);
		this.jScrollPane1.setBounds(new Rectangle(9, 124, 522, 134));
		
		//詳細値
		this.txaMessage.setBorder(null);
		this.txaMessage.setEditable(false);
		// Wrapping lines while the scroll pane never shows a horizontal bar means long messages
		// flow downward and scroll vertically only.
		this.txaMessage.setLineWrap(true);
		this.txaMessage.setBackground(Color.white);
		this.txaMessage.setDisabledTextColor(Color.white);
		this.txaMessage.setText(this._message.toString());
		//終了ボタン
		this.btnCancel.setBounds(new Rectangle(431, 270, 99, 33));
		this.btnCancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		this.btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
		this.btnCancel.setText("了解");
		this.btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		
		this.getContentPane().add(pnlCenter);
		pnlCenter.add(lblTitle, null);
		pnlCenter.add(txtSysName, null);
		pnlCenter.add(lblSysName, null);
		pnlCenter.add(jScrollPane1, null);
		jScrollPane1.getViewport().add(txaMessage, null);
		pnlCenter.add(btnCancel, null);
		// Showing the dialog is the last step of construction, so creating any fully built
		// instance displays it.
		super.show();
	}

	/**
	 * 
	 * @param e
	 */
	void btnCancel_actionPerformed(ActionEvent e) {
		try{
			// The dialog is disposed before the application exits with code 1; if either step
			// throws, the error is printed and shown in a message box, then the application exits
			// with -1.
			this.dispose();
			ApplicationContext.exit(1);
		}catch(Exception exp){
			exp.printStackTrace();
			JOptionPane.showMessageDialog(null, 
					"下記障害が発生した為アプリケーション起動を停止します。" + System.getProperty("line.separator") + 
					exp.toString(), 
					"システムエラー", JOptionPane.ERROR_MESSAGE);
			
			ApplicationContext.exit(-1);
		}
	}

	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// The default close handling runs first, then closing the window ends the application with
		// code 1, the same result as the button.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			ApplicationContext.exit(1);
		}
	}
}
