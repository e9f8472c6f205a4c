package ustc.lfr.ftp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class CmdUSER extends FtpCmd implements Runnable {
	protected String input;

	public CmdUSER(final SessionThread sessionThread, final String input) {
		super(sessionThread, CmdUSER.class.toString());
		this.input = input;
	}

	public void run() {
		myLog.l(Log.DEBUG, "USER executing");

		String username = FtpCmd.getParameter(input);
		System.out.println("sessionThread CmdUSER checking username:  " + username);
        Context context = Globals.getContext();
        if (context == null) {
        	System.out.println("No global context in PASS\r\n");
        }
        
        // without a context the settings cannot be read, and the check keeps its default, off
        final SharedPreferences settings = context == null ? null : context
                .getSharedPreferences(Defaults.getSettingsName(), Defaults
                        .getSettingsMode());

        boolean checked = settings != null && settings.getBoolean("pwd_checkbox", false);
		if(checked && username.matches("[A-Za-z0-9]+") == false)
		{
			sessionThread.writeString("530 Invalid username\r\n");
			System.out.println("sessionThread CmdUSER  checked ="+checked + "checking username: 530 Invalid username " + username );
		}
		else{
			sessionThread.writeString("331 Send password\r\n");
			sessionThread.account.setUsername(username);
			System.out.println("sessionThread CmdUSER setting username:  checked ="+ checked + username);
		}
	}
}
