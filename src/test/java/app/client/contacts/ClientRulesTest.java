package app.client.contacts;

import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.ClientsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The clients list's rules: balance order and the search by name. */
@RunWith(RobolectricTestRunner.class)
public class ClientRulesTest {

    private static List<String> load(String query) {
        // The loader sorts and filters what setResult hands it, by balance order and this query.
        ClientsLoader loader = new ClientsLoader(RuntimeEnvironment.getApplication(), ClientsLoader.balanceOrder, query);
        List<Client> clients = new ArrayList<>();
        // "0.00" and "0" differ only in scale and both count as settled; "alpha" sorts after
        // "Zeta" because the order is case-sensitive.
        for (String[] c : new String[][]{{"alpha", "0.00"}, {"Zeta", "0"}, {"Bêta", "-50"}, {"Gamma", "120"}})
            clients.add(new Client(0, c[0], null, null, new BigDecimal(c[1]), null, null, null, null, null, null, null, null));
        loader.setResult(new ClientsList(clients));
        List<String> names = new ArrayList<>();
        for (Client client : ((ClientsList) loader.result).getClients()) names.add(client.getName());
        return names;
    }

    /**
     * Owed amounts first, highest first, then the settled clients by case-sensitive name (0.00 is
     * settled too); a search keeps the names that hold it, accents and case aside.
     */
    @Test
    public void balanceOrderAndSearch() {
        assertEquals(Arrays.asList("Gamma", "Bêta", "Zeta", "alpha"), load(null));
        // "ETA" finds "Bêta" only because accents and case are ignored; "Gamma" and "alpha" hold
        // no "eta".
        assertEquals(Arrays.asList("Bêta", "Zeta"), load("ETA"));
    }
}
