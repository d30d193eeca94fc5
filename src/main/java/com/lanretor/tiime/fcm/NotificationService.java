/*
 * Turns push messages into per-account system notifications. onMessageReceived first resolves the
 * target account, from the message's dest token or else the current account. For a known type, it
 * then fetches data from that account's API and posts an inbox-style notification on a channel
 * named from a hash of the account name plus the type. A message field adds a separate generic
 * notification. On Android O and later those channels come from createNotificationChannels, which
 * makes one group per account and removes groups for accounts that no longer exist. onNewToken
 * stores the push token, which getStoredToken reads, and registers it with every account.
 */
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

import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.common.hash.Hashing;
import com.google.firebase.messaging.RemoteMessage;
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

import retrofit2.Response;
import shared.util.CoroutineHelper;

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
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // build the data map from the message extras on first access
    // Copies only string extras and skips transport keys ("google.", "gcm.", "from",
    // "message_type", "collapse_key"), leaving just the app's payload; the result is cached on
    // the message.
    Map<String, String> payload = remoteMessage.getData();

    // Stays null until an account is found; every path below that leaves it null returns before
    // any notification is posted.
    Account account = null;

    // find the account whose token matches the message destination
    String destinationToken = payload.get("dest");
    AccountManager accountManager = AccountManager.get(NotificationService.this);

    // When the message names a token, only the account whose stored login token equals it is used;
    // TextUtils.equals also treats two null tokens as equal.
    if (destinationToken != null) {
      Account[] allAccounts = CoroutineHelper.getAccounts(NotificationService.this);
      if (allAccounts.length != 0) {
        for (int i = 0, length = allAccounts.length; i < length; ++i) {
          Account candidate = allAccounts[i];

          if (TextUtils.equals(CoroutineHelper.getLogin(accountManager, candidate).getToken(), destinationToken)) {
            account = candidate;
            break;
          }
        }
      }

      if (account == null) {
        Log.w(TAG, "Failed to find account for the message destination");
        // A named but unknown destination drops the whole message, including any message text.
        return;
      }
    } else {
      // Without a destination the current account is used, and with none the message is dropped.
      account = CoroutineHelper.getCurrentAccount(NotificationService.this);

      if (account == null) {
        Log.w(TAG, "No active account");
        return;
      }
    }

    NotificationManager notificationManager =
      (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    String type = payload.get("type");
    // Example: type lb gives the account's hex MD5 digest, a dot and lb, which is the same id
    // createNotificationChannels gives that account's low-balance channel. A null type still
    // yields a channel id but skips the switch.
    String channelId = Hashing.md5().hashString(account.name, Charset.defaultCharset()).toString() + "." + type;

    if (type != null) {
      switch (type) {
      case "lb":
        // Low balance
        try {
          // execute runs the request on this thread and blocks until it returns; an IOException is
          // logged below, and a null body ends handling, skipping any message text.
          JournalsList journals = ApiClients.getApiService(NotificationService.this, account).getJournals(1)
            .execute().body();

          if (journals == null) {
            return;
          }

          NotificationCompat.InboxStyle lowBalanceStyle = new NotificationCompat.InboxStyle();

          // Every journal returned becomes one line; unlike the other types, this list is not cut
          // to five.
          for (Journal journal : journals.getJournals()) {
            String journalTitle = getString(R.string.notification_line_format, journal.getTitle(),
              MoneyFormats.formatAmount(journal.getBalance()));
            lowBalanceStyle.addLine(journalTitle);
          }

          lowBalanceStyle.setSummaryText(account.name);

          // Each type keeps its own id and the account name is the tag, so a new alert of one type
          // replaces the previous one for the same account only.
          int notificationId = 1;
          NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationService.this, channelId);
          builder.setSmallIcon(R.drawable.ic_stat_alert);
          builder.setContentTitle(getString(R.string.low_balance));
          builder.setContentText(account.name);
          builder.setColor(ContextCompat.getColor(NotificationService.this, R.color.accent));
          builder.setStyle(lowBalanceStyle);
          builder.setAutoCancel(true);
          builder.setCategory(Notification.CATEGORY_ALARM);
          builder.setPriority(NotificationCompat.PRIORITY_HIGH);
          builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

          // create intent
          Intent intent = MainActivity.createSectionIntent(NotificationService.this, "banking");
          intent.putExtra("account", account);

          // The request code is the channel id's hash, so pending intents for different accounts
          // and types differ unless hashes collide, and FLAG_UPDATE_CURRENT refreshes only the one
          // for this account and type.
          PendingIntent pendingIntent =
            PendingIntent.getActivity(NotificationService.this, channelId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
          builder.setContentIntent(pendingIntent);

          notificationManager.notify(account.name, notificationId, builder.build());
        } catch (IOException ex) {
          // Only an IOException from the call is caught here; any other exception leaves the
          // method.
          Log.e(TAG, "Failed to get journals");
        }
        break;

      case "pt":
        // Pending transactions
        try {
          TransactionsList transactions = ApiClients.getApiService(NotificationService.this, account)
            .getPendingTransactions(null).execute().body();

          // With nothing pending, cancelNotification removes id 0 under the current account's
          // name, and the return skips any message text.
          if (transactions == null || transactions.getCount() == 0) {
            cancelNotification(NotificationService.this, 0);
            return;
          }

          NotificationCompat.InboxStyle pendingTransactionsStyleBuilder = new NotificationCompat.InboxStyle();

          // At most the first five transactions become lines, while the title and badge number use
          // the full count. Example: a count of 8 with eight items shows five lines and a title
          // built for 8.
          for (Transaction transaction : transactions.getTransactions().size() <= 5 ? transactions.getTransactions()
            : transactions.getTransactions().subList(0, 5)) {
            String notificationText = getString(R.string.notification_line_format, transaction.getTitle(),
              MoneyFormats.formatAmount(transaction.getAmount()));
            pendingTransactionsStyleBuilder.addLine(notificationText);
          }

          pendingTransactionsStyleBuilder.setSummaryText(account.name);

          // The plural form is chosen by the count, which is also passed as the format argument.
          String title = getResources().getQuantityString(R.plurals.pending_transactions_format,
            transactions.getCount(), transactions.getCount());

          int notificationId = 0;

          NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationService.this, channelId);
          builder.setSmallIcon(R.drawable.ic_stat_pending_transactions);
          builder.setContentTitle(title);
          builder.setContentText(account.name);
          builder.setColor(ContextCompat.getColor(NotificationService.this, R.color.accent));
          builder.setNumber(transactions.getCount());
          builder.setStyle(pendingTransactionsStyleBuilder);
          builder.setAutoCancel(true);
          builder.setCategory(Notification.CATEGORY_RECOMMENDATION);
          builder.setPriority(NotificationCompat.PRIORITY_LOW);
          builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

          // create intent
          Intent intent = MainActivity.createSectionIntent(NotificationService.this, "dashboard");
          intent.putExtra("account", account);

          PendingIntent pendingIntent =
            PendingIntent.getActivity(NotificationService.this, channelId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
          builder.setContentIntent(pendingIntent);

          // notify!
          notificationManager.notify(account.name, notificationId, builder.build());
        } catch (IOException ex) {
          Log.e(TAG, "Failed to get pending transactions count");
        }
        break;

      case "pi":
        // Pending invoices
        try {
          InvoicesList invoices = ApiClients.getApiService(NotificationService.this, account)
            .getInvoices(null, null, null).execute().body();

          // Mirrors the transactions case with id 3: nothing pending cancels it, otherwise up to
          // five invoice lines are shown under a title counted from all invoices.
          if (invoices == null || invoices.getCount() == 0) {
            cancelNotification(NotificationService.this, 3);
            return;
          }

          NotificationCompat.InboxStyle pendingInvoicesStyleBuilder = new NotificationCompat.InboxStyle();

          for (Invoice invoice : invoices.getInvoices().size() <= 5 ? invoices.getInvoices()
            : invoices.getInvoices().subList(0, 5)) {
            String notificationText = getString(R.string.notification_line_format, invoice.getTitle(),
              MoneyFormats.formatAmount(invoice.getAmount()));
            pendingInvoicesStyleBuilder.addLine(notificationText);
          }

          pendingInvoicesStyleBuilder.setSummaryText(account.name);

          String title = getResources().getQuantityString(R.plurals.pending_invoices_format,
            invoices.getCount(), invoices.getCount());

          int notificationId = 3;

          NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationService.this, channelId);
          builder.setSmallIcon(R.drawable.ic_stat_pending_transactions);
          builder.setContentTitle(title);
          builder.setContentText(account.name);
          builder.setColor(ContextCompat.getColor(NotificationService.this, R.color.accent));
          builder.setNumber(invoices.getCount());
          builder.setStyle(pendingInvoicesStyleBuilder);
          builder.setAutoCancel(true);
          builder.setCategory(Notification.CATEGORY_RECOMMENDATION);
          builder.setPriority(NotificationCompat.PRIORITY_LOW);
          builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

          // create intent
          Intent intent = MainActivity.createSectionIntent(NotificationService.this, "dashboard");
          intent.putExtra("account", account);

          PendingIntent pendingIntent =
            PendingIntent.getActivity(NotificationService.this, channelId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
          builder.setContentIntent(pendingIntent);

          // notify!
          notificationManager.notify(account.name, notificationId, builder.build());
        } catch (IOException ex) {
          Log.e(TAG, "Failed to get pending transactions count");
        }
        break;

      default:
        break;
      }
    }

    // Handled after the typed part, so one message can post both a typed notification and this
    // one, unless the typed part returned early.
    if (payload.containsKey("message")) {
      String notificationContent = payload.get("message");

      int notificationId = 2;
      // Uses the shared message channel and no tag, so id 2 holds one such notification for all
      // accounts, and each new one replaces it.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationService.this, "message");
      builder.setSmallIcon(R.drawable.ic_stat_message);
      builder.setContentTitle(getString(R.string.app_name));
      builder.setContentText(notificationContent);
      builder.setColor(ContextCompat.getColor(NotificationService.this, R.color.accent));

      NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
      bigTextStyle.bigText(notificationContent);
      builder.setStyle(bigTextStyle);

      builder.setAutoCancel(true);
      builder.setCategory(Notification.CATEGORY_EMAIL);
      builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
      builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

      Intent intent = MainActivity.createIntent(NotificationService.this);

      PendingIntent pendingIntent =
        PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      builder.setContentIntent(pendingIntent);

      notificationManager.notify(notificationId, builder.build());
    }
  }

  @Override
  public void onNewToken(String token) {
    try {
      // The token is kept in the gcm preferences so getStoredToken can return it later.
      getSharedPreferences("gcm", MODE_PRIVATE).edit().putString("gcm_pref_token", token).apply();

      getSharedPreferences("gcm", MODE_PRIVATE).edit().putString("gcm_pref_token", token).apply();

      Account[] allAccounts = CoroutineHelper.getAccounts(NotificationService.this);

      for (Account account : allAccounts) {
        // Each registration call runs synchronously, sending the token with the app version, OS
        // release and device model.
        Response<?> response =
          ApiClients.getApiService(NotificationService.this, account).registerDevice(token,
            CoroutineHelper.getAppVersion(NotificationService.this), Build.VERSION.RELEASE, Build.MODEL).execute();

        if (response.isSuccessful()) {
          Log.i(TAG, "Token for account " + account.name +
            " successfully updated");
        } else {
          // A refused registration is logged and the loop moves on, but an exception from any call
          // ends the loop and leaves later accounts unregistered.
          Log.w(TAG, "API service refused to register device: " + response.message());
        }
      }
    } catch (Exception ex) {
      Log.e(TAG, "Failed to register for push notifications", ex);
    }
  }

  // endregion

  // region Public static methods

  public static void createNotificationChannels(Context context) {
    // Channels exist only from Android O; on earlier versions notifications are posted without
    // them.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }

    NotificationManager notificationManager =
      (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // default channel
    notificationManager.createNotificationChannel(
      new NotificationChannel("message", context.getString(R.string.info), NotificationManager.IMPORTANCE_DEFAULT));

    // one channel group per account
    Account[] allAccounts = CoroutineHelper.getAccounts(context);
    // A mutable copy of the groups already present; groups matched to an account are taken out, so
    // what remains at the end belongs to no current account.
    List<NotificationChannelGroup> existingChannelGroups =
      new ArrayList<>(notificationManager.getNotificationChannelGroups());

    for (Account account : allAccounts) {
      String groupId = Hashing.md5().hashString(account.name, Charset.defaultCharset()).toString();

      NotificationChannelGroup group = null;

      // see if there's a group for this account
      for (NotificationChannelGroup existingGroup : existingChannelGroups) {
        if (existingGroup.getId().equals(groupId)) {
          group = existingGroup;
        }
      }

      // An existing group is left as it is and its channels are not recreated; only accounts
      // without a group get one plus their three channels.
      if (group != null) {
        // ok, no need to add this group
        existingChannelGroups.remove(group);
      } else {
        group = new NotificationChannelGroup(groupId, account.name);
        notificationManager.createNotificationChannelGroup(group);

        // Channel ids are the group id, a dot and the message type, matching the ids
        // onMessageReceived builds.
        NotificationChannel lowBalanceChannel =
          new NotificationChannel(groupId + "." + "lb",
            context.getString(R.string.balance_notifications), NotificationManager.IMPORTANCE_HIGH);
        lowBalanceChannel.enableLights(true);
        lowBalanceChannel.setLightColor(ContextCompat.getColor(context, R.color.negative_value));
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

    // Example: groups for accounts A and X exist and the accounts are A and B; A's group is kept,
    // B's is created, and X's is deleted along with its channels.
    for (NotificationChannelGroup group : existingChannelGroups) {
      notificationManager.deleteNotificationChannelGroup(group.getId());
    }
  }

  public static String getStoredToken(Context context) {
    // Returns null when onNewToken has not stored a token yet.
    return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("gcm_pref_token", null);
  }

  public static void cancelNotification(Context context, int id) {
    NotificationManager notificationManager =
      (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // The tag is the current account's name, matching notify calls tagged with account.name; with
    // no current account, nothing is cancelled.
    Account account = CoroutineHelper.getCurrentAccount(context);
    if (account == null) {
      return;
    }

    notificationManager.cancel(account.name, id);
  }

  // endregion

}
