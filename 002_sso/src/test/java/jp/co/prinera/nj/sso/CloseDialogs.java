package jp.co.prinera.nj.sso;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;

/**
 * テスト用：表示されたダイアログを閉じながら SsoLauncher を起動します（子JVMで終了コードを確かめるため）。
 * 引数が SERVICE_STOP の場合は ServiceStopDialog を表示します。
 */
public class CloseDialogs {

	public static void main(String[] args) {
		// Every 500 ms this thread sends WINDOW_CLOSING to each visible Dialog, so the child JVM
		// needs no input. Titles are printed to the parent's output.
		Thread closer = new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(500);
						// Windows are touched only on the event dispatch thread.
						EventQueue.invokeAndWait(new Runnable() {
							public void run() {
								Window[] windows = Window.getWindows();
								for (int i = 0; i < windows.length; i++) {
									if (windows[i] instanceof Dialog && windows[i].isVisible()) {
										System.out.println("CLOSE " + ((Dialog) windows[i]).getTitle());
										windows[i].dispatchEvent(new WindowEvent(windows[i], WindowEvent.WINDOW_CLOSING));
									}
								}
							}
						});
					} catch (Exception e) {
						// Any exception, including an interrupt, ends the polling.
						return;
					}
				}
			}
		};
		// As a daemon, the closer never keeps the JVM alive, so the exit code comes from the
		// launcher or the dialog.
		closer.setDaemon(true);
		closer.start();
		if (args.length == 1 && args[0].equals("SERVICE_STOP")) {
			java.util.HashMap info = new java.util.HashMap();
			info.put("TITLE", "サービス停止");
			info.put("SYSTEM_NAME", "サンプルシステム");
			info.put("MESSAGE", "本日のサービスは終了しました。");
			new ServiceStopDialog(info).setVisible(true);
		} else {
			SsoLauncher.main(args);
		}
	}
}
