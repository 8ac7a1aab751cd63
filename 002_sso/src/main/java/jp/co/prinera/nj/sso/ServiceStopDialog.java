/*
 * Builds a temporary-service-stop notice from a map of optional texts without displaying it,
 * leaving the caller to decide when to show it. Unlike the application stop dialog it has no
 * button and shows the system name as a plain label, so the only way out is closing the window,
 * which ends the application with exit code 0. The constructor prepares the three texts, then
 * jbInit lays out the components with absolute bounds on a white panel.
 */
package jp.co.prinera.nj.sso;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import jp.co.prinera.nj.uimgr.ApplicationContext;

/**
 * 一時的にサービス停止のダイアログ<br>
 */
public class ServiceStopDialog extends JDialog {

	private static final long serialVersionUID = 8406024551622393032L;

	private static final String TITLE = "TITLE";
	
	private static final String SYS_NAME = "SYSTEM_NAME";
	
	private static final String MESSAGE = "MESSAGE";
	
	private static final String INDENT = "    ";

	private String _title			=	"一時的にサービスを停止しております。";
	
	private String _sysName		=	"【サービスシステム】";
	
	private String _message		=	"現在利用できません。大変申し訳ありませんが、しばらくお待ちください。";
	
	private JPanel pnlCenter = new JPanel();
	
	private JLabel lblTitle = new JLabel();
	
	private JLabel lblSysName = new JLabel();
	
	private JScrollPane jScrollPane1 = new JScrollPane();
	
	private JTextArea txaMessage = new JTextArea();
	
	/**
	 * 
	 * コンストラクター<br>
	 * @param hmpInformation
	 *            HashMap
	 */
	public ServiceStopDialog(HashMap hmpInformation) {
		try {
			// Keys TITLE, SYSTEM_NAME and MESSAGE are each optional and converted with toString;
			// all three texts get the four-space indent, so a missing SYSTEM_NAME yields "
			// 【サービスシステム】".
			if(hmpInformation.containsKey(TITLE)){
				this._title = hmpInformation.get(TITLE).toString();
			}
			this._title = INDENT +this._title;
			
			if(hmpInformation.containsKey(SYS_NAME)){
				this._sysName = hmpInformation.get(SYS_NAME).toString();
			}
			this._sysName = INDENT +this._sysName;
			if(hmpInformation.containsKey(MESSAGE)){
				this._message = hmpInformation.get(MESSAGE).toString();
			}
			this._message = new StringBuilder(INDENT).append(_message).toString();
			jbInit();
		} catch (Exception e) {
			// Failures are only printed, leaving a dialog that may be partly built.
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		this.setForeground(SystemColor.desktop);
		this.setSize(new Dimension(550, 345));
		this.setTitle("緊急停止");
		// ダイアログの表示位置
		Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		// The size is clamped to the screen before centering, so a screen smaller than 550x345
		// gives a position of zero rather than a negative one.
		if (frameSize.height > sd.height) {
			frameSize.height = sd.height;
		}
		if (frameSize.width > sd.width) {
			frameSize.width = sd.width;
		}
		this.setLocation((sd.width - frameSize.width) / 2, (sd.height - frameSize.height) / 2);
		//タイトル（一時的にサービス停止しております。
		this.lblTitle.setBounds(new Rectangle(10, 24, 520, 20));
		this.lblTitle.setFont(new Font("Dialog", Font.PLAIN, 14));
		this.lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
		this.lblTitle.setForeground(SystemColor.white);
		this.lblTitle.setBackground(Color.blue);
		// The label must be opaque for its blue background to paint behind the white title text.
		this.lblTitle.setOpaque(true);
		this.lblTitle.setText(this._title.toString());
		// システム名
		this.lblSysName.setBounds(new Rectangle(7, 62, 522, 46));
		this.lblSysName.setFont(new Font("Dialog", Font.PLAIN, 14));
		this.lblSysName.setBackground(Color.white);	
		this.lblSysName.setBorder(null);
		this.lblSysName.setText(this._sysName.toString());
		
		// 詳細のテキストエリア
		this.jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.jScrollPane1.setBackground(Color.white);
		this.jScrollPane1.setEnabled(false);
		this.jScrollPane1.setBorder(null);
		this.jScrollPane1.setPreferredSize(new Dimension(500, 100));
		this.jScrollPane1.setRequestFocusEnabled(false);
		this.jScrollPane1.setVerifyInputWhenFocusTarget(false);
		this.jScrollPane1.setBounds(new Rectangle(9, 124, 522, 111));
		//詳細値
		this.txaMessage.setBorder(null);
		this.txaMessage.setEditable(false);
		// The margin insets the message inside the borderless area: 10 pixels at the top and left,
		// 20 on the right, none at the bottom.
		this.txaMessage.setMargin(new Insets(10, 10, 0, 20));
		this.txaMessage.setLineWrap(true);
		this.txaMessage.setBackground(Color.white);
		this.txaMessage.setDisabledTextColor(Color.white);
		this.txaMessage.setText(this._message.toString());
		
		this.getContentPane().add(pnlCenter);
		this.pnlCenter.setBackground(Color.white);
		// With a null layout, each component is placed only by the bounds set above.
		this.pnlCenter.setLayout(null);
		this.pnlCenter.add(lblTitle, null);
		this.pnlCenter.add(lblSysName, null);
		this.pnlCenter.add(jScrollPane1, null);
		jScrollPane1.getViewport().add(txaMessage, null);
	}

	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// Closing the window is the only exit this dialog offers, and it ends the application with
		// code 0.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			ApplicationContext.exit(0);
		}
	}
}
