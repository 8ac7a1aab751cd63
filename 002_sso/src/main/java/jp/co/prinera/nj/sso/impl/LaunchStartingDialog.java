/*
 * A fixed 350x100 non-resizable wait dialog with a message and an image label loaded from the
 * classpath, centred on the screen. Any exception while building it is printed, shown in an error
 * dialog and ends the application with exit code -1.
 */
package jp.co.prinera.nj.sso.impl;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.co.prinera.nj.uimgr.ApplicationContext;

class LaunchStartingDialog extends JDialog {
	private static final long serialVersionUID = 5237065601799600369L;
	private static final String RESOURCE_PATH = "/jp/co/prinera/nj/sso/image/load.gif";
	
	private JPanel contentPane;
	private JLabel lblTitle;
	private JLabel lblBar;
	//Construct the dialog
	public LaunchStartingDialog() {
		contentPane = new JPanel();
		lblTitle = new JLabel();
		lblBar = new JLabel();
		try {
			jbInit();
		} catch (Exception exp) {
			exp.printStackTrace();
			JOptionPane.showMessageDialog(null, "下記障害が発生した為アプリケーション起動を停止します。"
				+ System.getProperty("line.separator") + exp.toString(),
				"システムエラー", JOptionPane.ERROR_MESSAGE);
			ApplicationContext.exit(-1);
		}
	}
	//Component initialization
	private void jbInit() throws Exception {
		try {
			setSize(new Dimension(350,100));
			setResizable(false);
			this.setTitle("起動中・ダイアログ");
			
			getContentPane().add(contentPane, null);
			// With a null layout the labels appear only at their explicit bounds.
			contentPane.setLayout(null);
			lblTitle.setBounds(new Rectangle(20, 5, 300, 30));
			lblBar.setBounds(new Rectangle(10, 45, 320, 10));
			lblTitle.setText("システム起動中、しばらくお待ち下さい。");
			lblBar.setIcon(new ImageIcon(LaunchStartingDialog.class.getResource(RESOURCE_PATH)));
			contentPane.add(lblTitle, null);
			contentPane.add(lblBar, null);
			
			// 画面中央に配置
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = this.getSize();
			// The size is clamped to the screen so the centring offsets never go negative; on a
			// 1024x768 screen the 350x100 dialog lands at (337, 334).
			if (frameSize.height > screenSize.height) {
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width) {
				frameSize.width = screenSize.width;
			}
			this.setLocation(((screenSize.width - frameSize.width) / 2), ((screenSize.height - frameSize.height) / 2));
		} catch (Exception exp) {
			exp.printStackTrace();
			JOptionPane.showMessageDialog(null, "下記障害が発生した為アプリケーション起動を停止します。"
				+ System.getProperty("line.separator") + exp.toString(),
				"システムエラー", JOptionPane.ERROR_MESSAGE);
			ApplicationContext.exit(-1);
		}
	}
}
