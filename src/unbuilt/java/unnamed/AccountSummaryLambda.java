/*
 * A three-argument suspend block that turns the latest account info and traffic usage into an
 * AccountState. invoke puts the arguments on a new instance and runs invokeSuspend at once, and
 * the computation completes without suspending. Used and limit figures prefer the usage object and
 * fall back to numbers parsed from the account info strings. The end date yields days left, the
 * expired flag and a display date. Username and email are masked before they are stored. With both
 * inputs null, the state's first flag is false, and otherwise it is true.
 */
package unnamed;

import com.briravel.vpn.briravel.api.model.AccountInfo;
import com.briravel.vpn.briravel.ui.account.AccountViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class AccountSummaryLambda extends SuspendBlock implements ColumnContent {
    public AccountInfo accountInfo;
    public TrafficUsage usage;
    public final AccountViewModel viewModel;

    public AccountSummaryLambda(AccountViewModel accountViewModel, SuspendContinuation continuation) {
        super(3, continuation);
        this.viewModel = accountViewModel;
    }

    @Override
    public final Object invoke(Object info, Object usage, Object continuation) {
        AccountSummaryLambda accountSummaryLambda = new AccountSummaryLambda(this.viewModel, (SuspendContinuation) continuation);
        accountSummaryLambda.accountInfo = (AccountInfo) info;
        accountSummaryLambda.usage = (TrafficUsage) usage;
        return accountSummaryLambda.invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AccountInfo info = this.accountInfo;
        TrafficUsage usage = this.usage;
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        kotlin.b.b(result);
        int stable = AccountViewModel.$stable;
        // With neither input present there is nothing to show, so a state with its first flag
        // false is returned.
        if (info == null && usage == null) {
            return new AccountState(false, null, null, null, false, null, null, false, null, null, null, false, 0.0F, false,
                    null, null, 262142);
        }
        long used;
        // usage.used is taken as it is, even when it is 0. Without usage, an info string that is
        // missing or cannot be parsed gives 0.
        if (usage != null) {
            used = usage.used;
        } else {
            String userTotalTrafficInMonth;
            Long parsedUsed;
            if (info != null && (userTotalTrafficInMonth = info.getUserTotalTrafficInMonth()) != null) {
                parsedUsed = StringParsing.toLongOrNull(userTotalTrafficInMonth);
            } else {
                parsedUsed = null;
            }
            if (parsedUsed != null) {
                used = parsedUsed;
            } else {
                used = 0L;
            }
        }
        long limit;
        // The usage limit is used only when it is positive. For example, usage.limit 0 with a
        // traffic limit of "1000" in the info gives 1000.
        if (usage != null && usage.limit > 0L) {
            limit = usage.limit;
        } else {
            String trafficLimit;
            Long parsedLimit;
            if (info != null && (trafficLimit = info.getTrafficLimit()) != null) {
                parsedLimit = StringParsing.toLongOrNull(trafficLimit);
            } else {
                parsedLimit = null;
            }
            if (parsedLimit != null) {
                limit = parsedLimit;
            } else {
                limit = 0L;
            }
        }
        // A missing or non-positive limit means the traffic is unlimited
        boolean unlimited = limit <= 0L;
        // Remaining is -1 when traffic is unlimited and never drops below 0. For example, limit
        // 100 with used 150 gives 0.
        long remaining;
        if (unlimited) {
            remaining = -1L;
        } else {
            remaining = limit - used;
            if (remaining < 0L) {
                remaining = 0L;
            }
        }
        // The fraction is clamped to the range 0 to 1. For example, used 250 of 1000 gives 0.25,
        // and used 1500 of 1000 gives 1.0.
        float progress = !unlimited && limit != 0L ? Ranges.coerceIn((float) used / limit, 0.0F, 1.0F) : 0.0F;
        Long endMillis = AppUtils.parseDateMillis(info != null ? info.getEndDate() : null);
        Long daysLeft;
        if (endMillis != null) {
            // toDays truncates toward zero. An end date 12 hours in the past gives 0, not -1, so
            // expired only turns true once a full day has passed.
            daysLeft = TimeUnit.MILLISECONDS.toDays(endMillis.longValue() - System.currentTimeMillis());
        } else {
            daysLeft = null;
        }
        boolean expired = daysLeft != null && daysLeft < 0L;
        String game;
        String gameFlag;
        if (info != null && (game = info.getGame()) != null) {
            gameFlag = SerialNames.trim(game).toString();
        } else {
            gameFlag = null;
        }
        // Game VIP needs the trimmed game flag to be exactly "1" and the account not to be
        // expired.
        boolean gameVip = NullChecks.areEqual(gameFlag, "1") && !expired;
        String gameLabel = gameVip ? "GAME VIP" : "";
        String username = AuthPreferences.getUsername();
        String trimmedUsername;
        if (username != null) {
            trimmedUsername = SerialNames.trim(username).toString();
        } else {
            trimmedUsername = null;
        }
        if (trimmedUsername == null) {
            trimmedUsername = "";
        }
        // Names longer than three characters are shown as take(2, name), then "***", then
        // lastChar(name). Names of three characters or fewer are shown unmasked.
        String maskedUsername = trimmedUsername.length() > 3
                ? SerialNames.take(2, trimmedUsername) + "***" + SerialNames.lastChar(trimmedUsername)
                : trimmedUsername;
        String email = info != null ? info.getEmail() : null;
        String trimmedEmail;
        if (email != null) {
            trimmedEmail = SerialNames.trim(email).toString();
        } else {
            trimmedEmail = null;
        }
        String maskedEmail = "";
        if (trimmedEmail != null) {
            maskedEmail = trimmedEmail;
        }
        // The contains check ensures that splitting at the first "@" with limit 2 yields two
        // parts. A non-blank email without "@" is kept unmasked, and a blank one becomes null.
        if (!SerialNames.isBlank(maskedEmail) && SerialNames.contains(maskedEmail, "@", false)) {
            List parts = SerialNames.split(maskedEmail, new String[]{"@"}, 2);
            String localPart = (String) parts.get(0);
            String domain = (String) parts.get(1);
            maskedEmail = SerialNames.take(2, localPart) + "***@" + domain;
        } else if (SerialNames.isBlank(maskedEmail)) {
            maskedEmail = null;
        }
        String endDate = info != null ? info.getEndDate() : null;
        Long endDateMillis = AppUtils.parseDateMillis(endDate);
        String endDateText;
        // A date that does not parse is shown raw when it is non-blank, and as "" otherwise.
        if (endDateMillis == null) {
            if (endDate != null && !SerialNames.isBlank(endDate)) {
                endDateText = endDate;
            } else {
                endDateText = "";
            }
        } else {
            try {
                Locale locale = Locale.US;
                // Formatted in the default time zone. If formatting throws, the raw end date is
                // shown instead.
                endDateText = new SimpleDateFormat("dd/MM/yyyy", locale).format(new Date(endDateMillis.longValue()));
                NullChecks.checkNotNull(endDateText);
            } catch (Exception e) {
                endDateText = endDate != null ? endDate : "";
            }
        }
        String usedText = AppUtils.formatBytes(used);
        // Limit and remaining texts are empty for unlimited traffic.
        String limitText = unlimited ? "" : AppUtils.formatBytes(limit);
        String remainingText = !unlimited ? AppUtils.formatBytes(remaining) : "";
        // True only when a usage object was passed, even though the limit may still have come from
        // the account info.
        boolean hasUsage = usage != null;
        String remainingDevice = info != null ? info.getRemainingDevice() : null;
        String acceptDevice = info != null ? info.getAcceptDevice() : null;
        return new AccountState(true, maskedUsername, maskedEmail, gameLabel, gameVip, endDateText, daysLeft, expired, usedText,
                limitText, remainingText, unlimited, progress, hasUsage, remainingDevice, acceptDevice, 6);
    }
}
