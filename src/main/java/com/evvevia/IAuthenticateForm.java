package com.evvevia;

/**
 * What AuthenticateForm hands the entered account data to (T4game).
 */
public interface IAuthenticateForm {
	/** [account, password], read by the guest registration form. */
	String[] getUserInfo();

	void setAccountFrozen(String account, String suggestion);

	void setAccountUnfreeze(String account, String newPassword);

	void setIdentityBinding(String name, String id, String MobPho, String PhoAuth, byte type, String token);

	void setLogin(String account, String password);

	void setMailBinding(String account, String newMail, String authCode);

	void setMailSlacking(String account, String authCode);

	void setModifyPassWord(String account, String oldPassword, String newPassword, boolean needVerification);

	void setModifySercurityPW(String account, String oldPassword, String newPassword, boolean needVerification);

	void setPhoneBinding(String account, String newCompareKey, String authCode);

	void setPhoneSlacking(String account, String authCode);

	void setSeekPassWord(String account, byte flag);

	void setSetSecurityPW(String account, String identityAuthCode, String newPassword);

	void setUserRegist(String newAccount, String newPassword, String newCompareKey, byte type, String dfp);

	/** Leaves the form and shows the login canvas again. */
	void showCanvas();
}
