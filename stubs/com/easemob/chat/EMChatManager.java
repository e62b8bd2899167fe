// Stand-in for the EaseMob chat SDK: no chat server; accounts and the signed-in user are kept in memory,
// login answers onSuccess on the main looper, creating an existing account fails with -1015.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	public final Set<String> accounts = Collections.synchronizedSet(new HashSet<String>());
	public volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void createAccountOnServer(String user, String pwd) throws EaseMobException {
		if (!accounts.add(user))
			throw new EaseMobException(-1015, "user already exist");
	}

	public void login(final String user, String pwd, final EMCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				currentUser = user;
				callback.onSuccess();
			}
		});
	}

	public void loadAllConversations() {
	}

	public void logout() {
		currentUser = null;
	}
}
