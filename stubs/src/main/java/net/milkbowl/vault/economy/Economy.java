package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Vault's Economy with an economy plugin behind it: in-memory accounts that open with a starting balance. */
public class Economy {
	private final double startingBalance;
	private final Map<String, Double> balances = new HashMap<>();

	public Economy(double startingBalance) {
		this.startingBalance = startingBalance;
	}

	public double getBalance(String player) {
		Double balance = balances.get(player);
		return balance == null ? startingBalance : balance;
	}

	/** Takes the amount when it is not negative and the balance covers it; otherwise fails and takes nothing. */
	public EconomyResponse withdrawPlayer(String player, double amount) {
		double balance = getBalance(player);
		if (amount < 0 || balance < amount) {
			return new EconomyResponse(false);
		}
		balances.put(player, balance - amount);
		return new EconomyResponse(true);
	}
}
