/*
 * Exercises two core rules under Robolectric: how amount fields and money formats behave in a
 * French locale, with and without digit masking, and how a sorted loader fetches the rest of a
 * list by offset from a local test server. Both tests change process-wide state: the default
 * locale, the static mask flag of MoneyFormats and, in the paging test, a running server and the
 * cached API clients. The paging test seeds transactions, signs in through the real API client and
 * registers the account. It then drives TransactionPages through a first load and one load of the
 * rest, and expects a page of 20 and then 25 items in all.
 */
package app.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannedString;
import android.view.ContextThemeWrapper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Login;
import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.model.TransactionsList;
import com.lanretor.tiime.widget.NumberEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.api.ApiClients;
import app.ui.helpers.MoneyFormats;
import retrofit2.Call;
import server.StubServer;
import server.Store;
import shared.util.CoroutineHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the core layers that the screens rest on: amount fields and formats, paging by offset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreRulesTest {

    /**
     * Captured when the instance is built, which happens before each test, so tearDown can put
     * back whatever locale was the default.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Set only by the paging test; the amount test leaves it null, hence the null check in
     * tearDown.
     */
    private StubServer server;

    @After
    public void tearDown() {
        // Puts global state back so later tests in the same JVM see neither the French locale nor
        // masked digits.
        Locale.setDefault(locale);
        MoneyFormats.setMaskDigits(false);
        if (server != null) server.stop();
    }

    /** A euro amount typed with a French decimal comma; demo mode hides the digits of amounts. */
    @Test
    public void amountFieldsAndDemoMode() {
        // Set before the field and its format are built, so the format below follows French
        // conventions, as the euro suffix and comma assertions expect.
        Locale.setDefault(Locale.FRANCE);
        // The view is given the app theme through a wrapper so its styled attributes resolve under
        // Robolectric.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        NumberEditText field = new NumberEditText(context);
        field.setNumberFormat(MoneyFormats.createParsingFormat());
        assertTrue(field.getSuffix().toString().endsWith("€"));
        field.setValue(new BigDecimal("1234.5"));
        // BigDecimal.equals compares scale too, so the value must come back as 1234.5 with scale
        // 1; a result of 1234.50 would fail.
        assertEquals(new BigDecimal("1234.5"), field.getValue());
        field.setText("12,5");
        // The comma text "12,5" must parse to 12.5, again with scale 1.
        assertEquals(new BigDecimal("12.5"), field.getValue());
        // The key listener takes the comma as typed.
        NumberEditText.SeparatorDigitsKeyListener keys = (NumberEditText.SeparatorDigitsKeyListener) field.getKeyListener();
        // Inserting "," at offset 2..2 of "12" (the end) must come back unchanged, neither dropped
        // nor turned into another separator.
        assertEquals(",", keys.filter(",", 0, 1, new SpannedString("12"), 2, 2).toString());

        // The unmasked text is captured first. With masking on, the expected text is the same
        // string with every digit replaced by '#', while separators and the currency symbol stay.
        String amount = MoneyFormats.formatAmount(12.5);
        MoneyFormats.setMaskDigits(true);
        assertEquals(amount.replaceAll("[0-9]", "#"), MoneyFormats.formatAmount(12.5));
        // A null amount formats as "-" even while masking is on.
        assertEquals("-", MoneyFormats.formatWhole(null));
    }

    /** Loading the rest of a list asks from the offset of the items held and merges newest first. */
    @Test
    public void sortedLoaderPagesByOffset() throws Exception {
        server = StubServer.start();
        // Seeds 17 transactions for owner 1, with ids 101 to 117 and one per day; day 5, for
        // example, gives id 105.
        for (int day = 1; day <= 17; day++) {
            Store.Transaction t = new Store.Transaction();
            t.owner = 1;
            t.id = 100 + day;
            // Locale.ROOT keeps %02d in ASCII digits whatever the default locale is, so day 5
            // gives "2026-10-05".
            t.date = String.format(Locale.ROOT, "2026-10-%02d", day);
            t.title = "PAYMENT " + day;
            t.amount = BigDecimal.TEN;
            server.store().transactions.add(t);
        }
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the server URL is stored before the API client reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ApiClients.SERVER_URL, server.baseUrl()).commit();
        // Clearing the cached services forces getApiService to build a new client that uses the
        // URL just stored.
        ApiClients.apiServices.clear();
        // execute() runs the login call synchronously on the test thread and returns its body.
        Login login = ApiClients.getApiService(context)
                .login("demo@example.com", "Demo1234", "android", null, null, "3.0.12", "15", "robolectric")
                .execute().body();
        // Stores the signed-in login and its token in AccountManager under the app's account and
        // token types.
        Account account = new Account(login.getLogin(), CoroutineHelper.ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        AccountManager.get(context).setAuthToken(account, CoroutineHelper.TOKEN_TYPE, login.getToken());

        TransactionPages loader = new TransactionPages(context);
        // A one-element array lets the listener lambda hand back the delivered list.
        TransactionsList[] delivered = new TransactionsList[1];
        loader.registerListener(0, (l, data) -> delivered[0] = data);
        loader.startLoading();
        await(() -> delivered[0] != null);
        // The first load delivers one page of 20 transactions.
        assertEquals(20, delivered[0].getTransactions().size());

        // Reset so the next await waits for the second delivery rather than seeing the first one.
        delivered[0] = null;
        // True means a fetch for the rest was started.
        assertTrue(loader.loadRemainingForSort());
        await(() -> delivered[0] != null);
        List<Transaction> all = delivered[0].getTransactions();
        assertEquals(25, all.size());
        // Each date must not be after the one before it, so the list runs newest first; equal
        // dates are allowed.
        for (int i = 1; i < all.size(); i++) {
            assertFalse(all.get(i).getDate().after(all.get(i - 1).getDate()));
        }
        // With all 25 held, there is nothing left to ask for, so no further fetch starts.
        assertFalse(loader.loadRemainingForSort());
    }

    /**
     * Polls for up to 30 seconds. Each turn idles the main looper so posted deliveries run, then
     * sleeps 10 ms so background calls can progress. The final assertion fails the test on a
     * timeout.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The bank transactions list, sorted by date then id. */
    static class TransactionPages extends SortedLoader<TransactionsList, Transaction> {
        TransactionPages(Context context) {
            super(context);
        }

        @Override
        public int countItems(TransactionsList result) {
            // Reports the response's count field rather than the size of its list.
            return result.getCount();
        }

        @Override
        public List<Transaction> getItems(TransactionsList result) {
            return result.getTransactions();
        }

        @Override
        public Date getItemDate(Transaction item) {
            return item.getDate();
        }

        @Override
        public long getItemWeight(Transaction item) {
            // The transaction id is the weight that orders items sharing a date.
            return item.getId();
        }

        @Override
        public Call<TransactionsList> createFetchTask(Integer skip) {
            // skip is the offset passed in by the loader, and the other filters stay null. For
            // example, with 20 held, a skip of 20 returns the remaining 5.
            return ApiClients.getApiService(getContext()).getTransactions(null, null, null, skip);
        }
    }
}
