package ustc.lfr.ftp;

/**
 * The user that a session has named with USER.
 */
public class Account {
	protected String username = null;

	public void setUsername(String username) {
		this.username = username;
	}
}
