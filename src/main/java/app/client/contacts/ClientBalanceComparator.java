/*
 * Orders clients with a non-zero balance first, from highest balance to lowest, then zero-balance
 * clients by name. Example: balances 50, 0 ("B"), -20 and 0 ("A") sort as 50, -20, "A", "B".
 */
package app.client.contacts;

import com.lanretor.tiime.model.Client;

import java.math.BigDecimal;
import java.util.Comparator;

final class ClientBalanceComparator implements Comparator<Client>
{
	@Override
	public int compare(Client client1, Client client2)
	{
		// compareTo is used rather than equals, so 0.00 counts as zero as well as 0.
		boolean zero1 = client1.getBalance().compareTo(BigDecimal.ZERO) == 0;
		boolean zero2 = client2.getBalance().compareTo(BigDecimal.ZERO) == 0;
		if (!zero1 && zero2)
			return -1;
		if (zero1 && !zero2)
			return 1;
		return zero1 ? client1.getName().compareTo(client2.getName()) : client2.getBalance().compareTo(client1.getBalance());
	}
}
