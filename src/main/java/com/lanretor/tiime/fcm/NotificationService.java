package com.lanretor.tiime.fcm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import b.B.Q;
import b.f.b_2;
import b.i.a.j_2;
import b.i.a.k;
import b.i.a.l;
import b.i.b.a_2;

import c.e.b.b.e_2;
import c.e.c.f.c_2;
import app.api.ApiClients;
import app.ui.helpers.MoneyFormats;

import com.cubber.tiimeexpress.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoicesList;
import com.lanretor.tiime.model.Journal;
import com.lanretor.tiime.model.JournalsList;
import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.model.TransactionsList;

import j.E;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Receives push messages and shows them as system notifications
 */

public class NotificationService extends FirebaseMessagingService {

  // region Constants

  public static final String TAG = "NotificationService";

  // endregion

  // region Overridden FirebaseMessagingService methods

  @Override
  public void a(c_2 remoteMessage) {
    // build the data map from the message extras on first access
    if (remoteMessage.b_4 == null) {
      // Copies only string extras and skips transport keys ("google.", "gcm.", "from",
      // "message_type", "collapse_key"), leaving just the app's payload; the result is cached on
      // the message.
      Bundle extras = remoteMessage.a;
      b_2<String, String> data = new b_2<>();
      for (String key : extras.keySet()) {
        Object value = extras.get(key);
        if (value instanceof String) {
          String stringValue = (String) value;
          if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
            && !key.equals("message_type") && !key.equals("collapse_key")) {
            data.put(key, stringValue);
          }
        }
      }
      remoteMessage.b_4 = data;
    }
    Map<String, String> payload = remoteMessage.b_4;

    Account account = null;

    // find the account whose token matches the message destination
    String destinationToken = payload.get("dest");
    AccountManager accountManager = AccountManager.get(NotificationService.this);

    // With a destination token, the message is meant for one account, so it is dropped when no
    // account owns that token.
    if (destinationToken != null) {
      Account[] allAccounts = Q.b(NotificationService.this);
      if (allAccounts.length != 0) {
        for (int i = 0, length = allAccounts.length; i < length; ++i) {
          Account candidate = allAccounts[i];

          if (a.a.a.a.c_2.b(Q.a(accountManager, candidate).getToken(), destinationToken)) {
            account = candidate;
            break;
          }
        }
      }

      if (account == null) {
        Log.w(TAG, "Failed to find account for the message destination");
        return;
      }
    } else {
      // Without a destination, the active account receives the message, and nothing is shown if
      // there is none.
      account = Q.c(NotificationService.this);

      if (account == null) {
        Log.w(TAG, "No active account");
        return;
      }
    }

    NotificationManager notificationManager =
      (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    String type = payload.get("type");
    // Channel ids are the account group id plus the type, such as "<group>.lb", matching the
    // channels made in createNotificationChannels.
    String channelId = e_2.a().a(account.name, Charset.defaultCharset()).toString() + "." + type;

    if (type != null) {
      switch (type) {
      case "lb":
        // Low balance
        try {
          JournalsList journals = ApiClients.getApiService(NotificationService.this, account).getJournals(1)
            .execute().b;

          // No journal body means nothing to show, so the service returns without notifying, which
          // also skips any "message" part.
          if (journals == null) {
            return;
          }

          l bigTextStyle = new l();

          for (Journal journal : journals.getJournals()) {
            String journalTitle = getString(R.string.notification_line_format, journal.getTitle(),
              MoneyFormats.formatAmount(journal.getBalance()));
            bigTextStyle.a(journalTitle);
          }

          bigTextStyle.b(account.name);

          // Each type has a fixed id: 1 low balance, 0 pending transactions, 3 pending invoices, 2
          // plain message; tagging with the account name keeps accounts apart and lets a newer
          // notice replace the older one.
          int notificationId = 1;
          k builder = new k(NotificationService.this, channelId);
          builder.N.icon = R.drawable.ic_stat_alert;
          builder.c(getString(R.string.low_balance));
          builder.b(account.name);
          builder.C = a_2.a(NotificationService.this, R.color.accent);
          builder.a(bigTextStyle);
          builder.a(true);
          builder.A = Notification.CATEGORY_ALARM;
          builder.l = 1;
          builder.D = 0;

          // create intent
          Intent intent = MainActivity.createSectionIntent(NotificationService.this, "banking");
          intent.putExtra("account", account);

          PendingIntent pendingIntent =
            PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          builder.f = pendingIntent;

          notificationManager.notify(account.name, notificationId, builder.a());
        } catch (IOException ex) {
          Log.e(TAG, "Failed to get journals");
        }
        break;

      case "pt":
        // Pending transactions
        try {
          TransactionsList transactions = ApiClients.getApiService(NotificationService.this, account)
            .getTransactions((Integer) null).execute().b;

          // When no transactions are pending, any earlier notice with id 0 is removed instead of
          // showing an empty one.
          if (transactions == null || transactions.getCount() == 0) {
            cancelNotification(NotificationService.this, 0);
            return;
          }

          l pendingTransactionsStyleBuilder = new l();

          // Lists at most five entries; with 12 pending, the title still reports 12 while five
          // lines are shown.
          for (Transaction transaction : transactions.getTransactions().size() <= 5 ? transactions.getTransactions()
            : transactions.getTransactions().subList(0, 5)) {
            String notificationText = getString(R.string.notification_line_format, transaction.getTitle(),
              MoneyFormats.formatAmount(transaction.getAmount()));
            pendingTransactionsStyleBuilder.a(notificationText);
          }

          pendingTransactionsStyleBuilder.b(account.name);

          String title = getResources().getQuantityString(R.plurals.pending_transactions_format,
            transactions.getCount(), transactions.getCount());

          int notificationId = 0;

          k builder = new k(NotificationService.this, channelId);
          builder.N.icon = R.drawable.ic_stat_pending_transactions;
          builder.c(title);
          builder.b(account.name);
          builder.C = a_2.a(NotificationService.this, R.color.accent);
          builder.k = transactions.getCount();
          builder.a(pendingTransactionsStyleBuilder);
          builder.a(true);
          builder.A = Notification.CATEGORY_RECOMMENDATION;
          builder.l = -1;
          builder.D = 0;

          // create intent
          Intent intent = MainActivity.createSectionIntent(NotificationService.this, "dashboard");
          intent.putExtra("account", account);

          PendingIntent pendingIntent =
            PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          builder.f = pendingIntent;

          // notify!
          notificationManager.notify(account.name, notificationId, builder.a());
        } catch (IOException ex) {
          Log.e(TAG, "Failed to get pending transactions count");
        }
        break;

      case "pi":
        // Pending invoices
        try {
          InvoicesList invoices = ApiClients.getApiService(NotificationService.this, account)
            .getInvoices(null, null, null).execute().b;

          // An empty invoice list clears the invoice notice, id 3.
          if (invoices == null || invoices.getCount() == 0) {
            cancelNotification(NotificationService.this, 3);
            return;
          }

          l pendingInvoicesStyleBuilder = new l();

          for (Invoice invoice : invoices.getInvoices().size() <= 5 ? invoices.getInvoices()
            : invoices.getInvoices().subList(0, 5)) {
            String notificationText = getString(R.string.notification_line_format, invoice.getTitle(),
              MoneyFormats.formatAmount(invoice.getAmount()));
            pendingInvoicesStyleBuilder.a(notificationText);
          }

          pendingInvoicesStyleBuilder.b(account.name);

          String title = getResources().getQuantityString(R.plurals.pending_invoices_format,
            invoices.getCount(), invoices.getCount());

          int notificationId = 3;

          k builder = new k(NotificationService.this, channelId);
          builder.N.icon = R.drawable.ic_stat_pending_transactions;
          builder.c(title);
          builder.b(account.name);
          builder.C = a_2.a(NotificationService.this, R.color.accent);
          builder.k = invoices.getCount();
          builder.a(pendingInvoicesStyleBuilder);
          builder.a(true);
          builder.A = Notification.CATEGORY_RECOMMENDATION;
          builder.l = -1;
          builder.D = 0;

          // create intent
          Intent intent = MainActivity.createSectionIntent(NotificationService.this, "dashboard");
          intent.putExtra("account", account);

          PendingIntent pendingIntent =
            PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          builder.f = pendingIntent;

          // notify!
          notificationManager.notify(account.name, notificationId, builder.a());
        } catch (IOException ex) {
          Log.e(TAG, "Failed to get pending transactions count");
        }
        break;

      default:
        break;
      }
    }

    // A text message can be shown in addition to a typed notice, with its own fixed id 2 and no
    // account tag.
    if (payload.containsKey("message")) {
      String notificationContent = payload.get("message");

      int notificationId = 2;
      k builder = new k(NotificationService.this, channelId);
      builder.N.icon = R.drawable.ic_stat_message;
      builder.c(getString(R.string.app_name));
      builder.b(notificationContent);
      builder.C = a_2.a(NotificationService.this, R.color.accent);

      j_2 bigTextStyle = new j_2();
      bigTextStyle.a(notificationContent);
      builder.a(bigTextStyle);

      builder.a(true);
      builder.A = Notification.CATEGORY_EMAIL;
      builder.l = 0;
      builder.D = 0;

      Intent intent = MainActivity.createIntent(NotificationService.this);

      PendingIntent pendingIntent =
        PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      builder.f = pendingIntent;

      notificationManager.notify(notificationId, builder.a());
    }
  }

  @Override
  public void b(String token) {
    try {
      // The token is stored before any network call, so getStoredToken has it even when
      // registration fails.
      getSharedPreferences("gcm", MODE_PRIVATE).edit().putString("gcm_pref_token", token).apply();

      getSharedPreferences("gcm", MODE_PRIVATE).edit().putString("gcm_pref_token", token).apply();

      Account[] allAccounts = Q.b(NotificationService.this);

      // The new token is registered for every account; an exception stops the remaining accounts,
      // though the token stays stored.
      for (Account account : allAccounts) {
        E response =
          ApiClients.getApiService(NotificationService.this, account).registerDevice(token,
            Q.e(NotificationService.this), Build.VERSION.RELEASE, Build.MODEL).execute();

        if (response.a()) {
          Log.i(TAG, "Token for account " + account.name +
            " successfully updated");
        } else {
          Log.w(TAG, "API service refused to register device: " + response.a.d);
        }
      }
    } catch (Exception ex) {
      Log.e(TAG, "Failed to register for push notifications", ex);
    }
  }

  // endregion

  // region Public static methods

  public static void createNotificationChannels(Context context) {
    // Channels and groups exist only from Android O onward; older versions need nothing here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }

    NotificationManager notificationManager =
      (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // default channel
    notificationManager.createNotificationChannel(
      new NotificationChannel("message", context.getString(R.string.info), NotificationManager.IMPORTANCE_DEFAULT));

    // one channel group per account
    Account[] allAccounts = Q.b(context);
    List<NotificationChannelGroup> existingChannelGroups =
      new ArrayList<>(notificationManager.getNotificationChannelGroups());

    for (Account account : allAccounts) {
      // The group id comes from the account name, so it is the same on every run and matches the
      // prefix used when posting.
      String groupId = e_2.a().a(account.name, Charset.defaultCharset()).toString();

      NotificationChannelGroup group = null;

      // see if there's a group for this account
      for (NotificationChannelGroup existingGroup : existingChannelGroups) {
        if (existingGroup.getId().equals(groupId)) {
          group = existingGroup;
        }
      }

      // Matched groups are taken off the list, so whatever remains after the loop belongs to no
      // current account.
      if (group != null) {
        // ok, no need to add this group
        existingChannelGroups.remove(group);
      } else {
        // Channels are created only with a new group; an existing group keeps the channels and
        // user settings it already has.
        group = new NotificationChannelGroup(groupId, account.name);
        notificationManager.createNotificationChannelGroup(group);

        NotificationChannel lowBalanceChannel =
          new NotificationChannel(groupId + "." + "lb",
            context.getString(R.string.balance_notifications), NotificationManager.IMPORTANCE_HIGH);
        lowBalanceChannel.enableLights(true);
        lowBalanceChannel.setLightColor(a_2.a(context, R.color.negative_value));
        lowBalanceChannel.setGroup(groupId);

        NotificationChannel pendingTransactionsChannel =
          new NotificationChannel(groupId + "." + "pt",
            context.getString(R.string.annotation_notifications), NotificationManager.IMPORTANCE_DEFAULT);
        pendingTransactionsChannel.enableLights(true);
        pendingTransactionsChannel.setGroup(groupId);

        NotificationChannel pendingInvoicesChannel =
          new NotificationChannel(groupId + "." + "pi",
            context.getString(R.string.invoices_notifications), NotificationManager.IMPORTANCE_DEFAULT);
        pendingInvoicesChannel.enableLights(true);
        pendingInvoicesChannel.setGroup(groupId);

        notificationManager.createNotificationChannels(
          Arrays.asList(lowBalanceChannel, pendingTransactionsChannel, pendingInvoicesChannel));
      }
    }

    // Removes groups of accounts that no longer exist, along with their channels.
    for (NotificationChannelGroup group : existingChannelGroups) {
      notificationManager.deleteNotificationChannelGroup(group.getId());
    }
  }

  public static String getStoredToken(Context context) {
    return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("gcm_pref_token", null);
  }

  public static void cancelNotification(Context context, int id) {
    NotificationManager notificationManager =
      (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Cancels only for the active account, using its name as the tag as when posting; with no
    // active account nothing happens.
    Account account = Q.c(context);
    if (account == null) {
      return;
    }

    notificationManager.cancel(account.name, id);
  }

  // endregion

}
