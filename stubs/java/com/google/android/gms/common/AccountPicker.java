package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Google Play services' AccountPicker: the chooser intent is the platform's own
 * account chooser (AccountManager.newChooseAccountIntent), which returns the picked account the
 * same way (KEY_ACCOUNT_NAME, KEY_ACCOUNT_TYPE). alwaysPromptForAccount has no counterpart there.
 */
public final class AccountPicker {

	private AccountPicker() {
	}

	public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
			String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
			String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
		return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts, allowableAccountTypes,
				descriptionOverrideText, addAccountAuthTokenType, addAccountRequiredFeatures, addAccountOptions);
	}
}
