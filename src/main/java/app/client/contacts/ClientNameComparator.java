/*
 * Orders clients by name, ignoring case.
 */
package app.client.contacts;

import com.lanretor.tiime.model.Client;

import java.util.Comparator;

final class ClientNameComparator implements Comparator<Client>
{
	@Override
	public int compare(Client client1, Client client2)
	{
		return client1.getName().compareToIgnoreCase(client2.getName());
	}
}
