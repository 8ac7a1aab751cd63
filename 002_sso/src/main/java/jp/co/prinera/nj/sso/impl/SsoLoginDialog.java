/*
 * Shows a login dialog and makes the caller of waitCertified wait until the user authenticates or
 * cancels. OK, or Enter through the default button, calls login. login passes the ID, the password
 * and the LAUNCHSYSTEM property to the Certificater. A failure shows an error and clears only the
 * password. Success or cancel disposes the dialog and hands the outcome to a one-shot Wait, with
 * null meaning cancelled.
 */
package jp.co.prinera.nj.sso.impl;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jp.co.prinera.nj.security.SecurityInfo;
import jp.co.prinera.nj.util.config.PropertyAccess;

/**
 * ユーザIDとパスワードを入力するログインダイアログです。<br>
 * 認証できない場合はその旨を表示して再入力させ、キャンセルまたはクローズで起動を中止します。
 */
class SsoLoginDialog extends JDialog {

	private static final long serialVersionUID = -7417474311545209386L;

	private final Certificater certificater;

	private final JTextField txtId = new JTextField();

	private final JPasswordField txtPassword = new JPasswordField();

	private final Wait wait = new Wait();

	SsoLoginDialog(Certificater certificater) {
		this(certificater, null);
	}

	SsoLoginDialog(Certificater certificater, String userId) {
		this.certificater = certificater;
		setTitle("ログイン");
		txtId.setText(userId);
		JButton btnOK = new JButton("ＯＫ");
		JButton btnCancel = new JButton("キャンセル");
		JPanel panel = new JPanel(new GridLayout(3, 2, 5, 5));
		panel.add(new JLabel("ユーザID"));
		panel.add(txtId);
		panel.add(new JLabel("パスワード"));
		panel.add(txtPassword);
		panel.add(btnOK);
		panel.add(btnCancel);
		getContentPane().add(panel);
		getRootPane().setDefaultButton(btnOK);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		// Without this, the window's close button would only hide the dialog and waitCertified
		// would wait forever; routing it to cancel releases the waiter.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		setSize(320, 130);
		setLocationRelativeTo(null);
	}

	/**
	 * ダイアログを表示し、認証されるまで待ちます。
	 * @return 認証情報
	 * @throws InterruptedException キャンセルされた場合
	 */
	SecurityInfo waitCertified() throws InterruptedException {
		// The dialog is not made modal, so setVisible returns at once and waitResult does the
		// waiting.
		setVisible(true);
		Object result = wait.waitResult();
		if (result == null) {
			throw new InterruptedException("ログインがキャンセルされました。");
		}
		return (SecurityInfo) result;
	}

	private void login() {
		SecurityInfo info = certificater.doLogin(txtId.getText(), new String(txtPassword.getPassword()),
				PropertyAccess.get("LAUNCHSYSTEM"));
		// doLogin returning null is treated as a wrong ID or password; the dialog stays open for
		// another try.
		if (info == null) {
			JOptionPane.showMessageDialog(this, "ユーザIDまたはパスワードが正しくありません。", "認証エラー", JOptionPane.ERROR_MESSAGE);
			txtPassword.setText("");
			return;
		}
		// Dispose runs before notify, so the dialog is gone by the time waitCertified returns.
		dispose();
		wait.notifyResult(info);
	}

	private void cancel() {
		dispose();
		wait.notifyResult(null);
	}
}
