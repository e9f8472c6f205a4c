package ustc.lfr.ftp;

import android.util.Log;

/**
 * An FTP command of one session. dispatchCommand runs the class that handles a command line's verb,
 * or answers 502 when the project has none for it.
 */
public abstract class FtpCmd implements Runnable {
	protected SessionThread sessionThread;
	protected MyLog myLog;

	public FtpCmd(SessionThread sessionThread, String logName) {
		this.sessionThread = sessionThread;
		myLog = new MyLog(logName);
	}

	public static void dispatchCommand(SessionThread session, String inputString) {
		String verb = inputString.trim().split(" ")[0].toUpperCase();
		if (verb.equals("USER")) {
			new CmdUSER(session, inputString).run();
		} else {
			new MyLog(FtpCmd.class.getSimpleName()).l(Log.INFO, "No command class for: " + verb);
			session.writeString("502 Command not implemented\r\n");
		}
	}

	/**
	 * Returns what follows the verb, trimmed, or "" when the line holds only the verb.
	 */
	public static String getParameter(String input) {
		int firstSpace = input.indexOf(' ');
		if (firstSpace == -1) {
			return "";
		}
		return input.substring(firstSpace + 1).trim();
	}
}
