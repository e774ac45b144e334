/*
 * Turns a CustomerSupportInfo into the ordered MenuItem2 rows of the customer-support screen: a
 * description, contact values, working hours with days merged where their ranges match, dated
 * overrides, spoken languages, a phone-rates note and optionally the provider. build clears and
 * refills one list the builder owns, so sections always appear in the order of its calls. Unknown
 * day or contact keys are sent to the error logger instead of being thrown, and the screen still
 * builds.
 */
package app.datetime;

import android.content.Context;
import android.text.TextUtils;

import app.errors.logging.ErrorLevel;
import app.errors.logging.ErrorLoggingKt;
import app.icons.IconResources;
import app.resources.StringResources;

import com.teldevo.logging.AppErrorCategory;
import com.teldevo.shared.common.model.CustomerSupportInfo;
import com.teldevo.shared.common.util.StringFormat;

import java.time.ZoneId;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import support.navigation.MenuItem2;

public class CustomerSupportItemsBuilder {
   private final CustomerSupportInfo info;
   /**
    * Gates only the final provider row; the description still names the provider whenever a name
    * is present.
    */
   private final boolean showProvider;
   /**
    * Returned directly by build, so a later build call also changes the collection an earlier
    * caller received.
    */
   private final List items;
   private final Locale locale;

   public CustomerSupportItemsBuilder(CustomerSupportInfo customerSupportInfo, boolean showProvider, Locale locale) {
      this.info = customerSupportInfo;
      this.locale = locale;
      this.showProvider = showProvider;
      this.items = CollectionsKt.mutableListOf(new MenuItem2[0]);
   }

   /**
    * Clearing first keeps repeated calls from appending duplicate sections.
    */
   public Collection build(Context context) {
      this.items.clear();
      this.addBookingItem(context);
      this.addContactItems(context);
      this.addWorkingHoursItems(context);
      this.addOverrideHoursItems(context);
      this.addLanguageItems(context);
      this.addPhoneItem(context);
      this.addProviderItem();
      return this.items;
   }

   private void addBookingItem(Context context) {
      String description;
      // With a provider name, the [PARTNER] placeholder in the template is replaced by it;
      // otherwise a generic description is used. Either way it becomes a type 3 row.
      if (!TextUtils.isEmpty(this.info.getProviderName())) {
         description = StringFormat.replace(context.getString(StringResources.app_booking_customer_service_by), "[PARTNER]", this.info.getProviderName());
      } else {
         description = context.getString(StringResources.app_customer_support_description);
      }

      this.items.add(new MenuItem2(3, description));
   }

   private void addContactItems(Context context) {
      if (this.info.getContacts() != null) {
         Iterator<CustomerSupportInfo.Contact> it = CollectionsKt.toMutableList(this.info.getContacts()).iterator();

         while(it.hasNext()) {
            CustomerSupportInfo.Contact contact = it.next();
            // Invalid contacts are skipped; a valid one with null values throws from
            // requireNonNull.
            if (contact.isValid()) {
               List<String> values = CollectionsKt.toMutableList(Objects.requireNonNull(contact.getValues()));

               for(int i = 0; i < values.size(); ++i) {
                  // Each value becomes a type 2 row carrying the contact key. Only the first value
                  // gets the icon, so a phone contact with two numbers gives one row with an icon
                  // and one with 0.
                  this.items.add(new MenuItem2(2, this.formatContactValue(context, contact.getKey(), values.get(i)), contact.getKey(), i == 0 ? this.getContactIconRes(contact) : 0));
               }
            }
         }
      }
   }

   private String formatContactValue(Context context, String key, String value) {
      // Only fax values are wrapped in a template at its [NUMBER] placeholder; every other key is
      // shown as given.
      return "fax".equals(key) ? StringFormat.replace(context.getString(StringResources.app_customer_support_fax), "[NUMBER]", value) : value;
   }

   private void addLanguageItems(Context context) {
      if (this.info.getSpokenLanguages() != null && !this.info.getSpokenLanguages().isEmpty()) {
         // Languages are joined with ", ", for example two entries become "en, de"; a type 6
         // header row precedes the type 4 row that holds them.
         String languages = StringFormat.concat(this.info.getSpokenLanguages().toArray(new String[0]), ", ", false, false);
         this.items.add(new MenuItem2(6, context.getString(StringResources.app_customer_support_spoken_languages_header)));
         this.items.add(new MenuItem2(4, languages));
      }

   }

   /**
    * Each remaining day or merged day range yields a type 7 label row followed by its time rows
    * from addTimeRangeItems.
    */
   private void addWorkingHoursItems(Context context) {
      if (this.info.getWorkingHours() != null && this.info.getWorkingHours().isValid()) {
         CustomerSupportInfo.WorkingHours workingHours = this.info.getWorkingHours();
         List<CustomerSupportInfo.TimeDefault> timeDefaults = this.buildTimeDefaults(workingHours.getTimeDefault());
         Iterator iterator;
         // The header is added only when at least one entry survives filtering. It shows the
         // device's default zone ID, while ranges are formatted with the working-hours zone and
         // the builder's locale.
         if (!timeDefaults.isEmpty()) {
            String timeZone = ZoneId.systemDefault().getId();
            String title = StringFormat.replace(context.getString(StringResources.app_customer_support_working_hours_header), "[TIMEZONE]", timeZone);
            this.items.add(new MenuItem2(6, title));
         }

         iterator = timeDefaults.iterator();

         while(iterator.hasNext()) {
            CustomerSupportInfo.TimeDefault defaultItem = (CustomerSupportInfo.TimeDefault)iterator.next();
            if (defaultItem.isValid()) {
               this.items.add(new MenuItem2(7, this.getDayLabel(defaultItem.getKey())));
               this.addTimeRangeItems(context, workingHours.getTimeZone(), defaultItem.getRanges());
            }
         }
      }

   }

   /**
    * Collapses days that share ranges. If every supported day has equal ranges, the result is a
    * single "mon-sun" entry. Otherwise weekdays and weekend are each merged when uniform. For
    * example, Mon–Fri 9–17 with Sat 10–14 and Sun 12–14 gives "mon-fri" plus separate "sat" and
    * "sun" entries, kept in input order.
    */
   private List buildTimeDefaults(List timeDefaults) {
      List<String> supportedKeys = CollectionsKt.toMutableList(CustomerSupportInfo.MON_FRI_TYPES);
      supportedKeys.addAll(CustomerSupportInfo.SAT_SUN_TYPES);
      List<CustomerSupportInfo.TimeDefault> filteredDefaults = this.filterTimeDefaults(supportedKeys, timeDefaults);
      // Everything the filter dropped ends up here and is logged, both unknown keys and invalid
      // entries, since removeAll matches by equality against the kept entries.
      List<CustomerSupportInfo.TimeDefault> unsupportedKeyElements = CollectionsKt.toMutableList(timeDefaults);
      unsupportedKeyElements.removeAll(filteredDefaults);
      this.logUnsupportedKeys(unsupportedKeyElements);
      if (this.allRangesEqual(filteredDefaults)) {
         return this.mergeTimeDefault(filteredDefaults, "mon-sun");
      } else {
         List<CustomerSupportInfo.TimeDefault> result = CollectionsKt.mutableListOf(new CustomerSupportInfo.TimeDefault[0]);
         List<CustomerSupportInfo.TimeDefault> monFriDefaults = this.filterTimeDefaults(CustomerSupportInfo.MON_FRI_TYPES, timeDefaults);
         if (this.allRangesEqual(monFriDefaults)) {
            result.addAll(this.mergeTimeDefault(monFriDefaults, "mon-fri"));
         } else {
            result.addAll(monFriDefaults);
         }

         List<CustomerSupportInfo.TimeDefault> satSunDefaults = this.filterTimeDefaults(CustomerSupportInfo.SAT_SUN_TYPES, timeDefaults);
         if (this.allRangesEqual(satSunDefaults)) {
            result.addAll(this.mergeTimeDefault(satSunDefaults, "sat-sun"));
         } else {
            result.addAll(satSunDefaults);
         }

         return result;
      }
   }

   /**
    * Builds one entry under the combined key from the first element's ranges; empty input gives an
    * empty list, so no row is added.
    */
   private List mergeTimeDefault(List defaults, String key) {
      List<CustomerSupportInfo.TimeDefault> result = CollectionsKt.mutableListOf(new CustomerSupportInfo.TimeDefault[0]);
      if (!defaults.isEmpty()) {
         CustomerSupportInfo.TimeDefault firstElement = (CustomerSupportInfo.TimeDefault)defaults.iterator().next();
         result.add(new CustomerSupportInfo.TimeDefault(key, firstElement.getRanges()));
      }

      return result;
   }

   private List filterTimeDefaults(List keys, List timeDefaults) {
      List<CustomerSupportInfo.TimeDefault> result = CollectionsKt.mutableListOf(new CustomerSupportInfo.TimeDefault[0]);
      Iterator iterator = timeDefaults.iterator();

      while(iterator.hasNext()) {
         CustomerSupportInfo.TimeDefault timeDefault = (CustomerSupportInfo.TimeDefault)iterator.next();
         // An entry needs both validity and a listed key; input order is preserved.
         if (timeDefault.isValid() && keys.contains(timeDefault.getKey())) {
            result.add(timeDefault);
         }
      }

      return result;
   }

   private boolean allRangesEqual(List defaults) {
      // Zero or one entry counts as equal, so such a group goes through mergeTimeDefault.
      if (defaults.size() > 1) {
         CustomerSupportInfo.TimeDefault firstElement = (CustomerSupportInfo.TimeDefault)defaults.get(0);
         Iterator iterator = defaults.iterator();

         while(iterator.hasNext()) {
            CustomerSupportInfo.TimeDefault timeDefault = (CustomerSupportInfo.TimeDefault)iterator.next();
            // Objects.equals treats two null range lists as equal; the first element is compared
            // with itself too, which always passes.
            if (!Objects.equals(firstElement.getRanges(), timeDefault.getRanges())) {
               return false;
            }
         }
      }

      return true;
   }

   private void logUnsupportedKeys(List timeDefaults) {
      if (!timeDefaults.isEmpty()) {
         StringBuilder keys = new StringBuilder();
         Iterator iterator = timeDefaults.iterator();

         while(iterator.hasNext()) {
            CustomerSupportInfo.TimeDefault timeDefault = (CustomerSupportInfo.TimeDefault)iterator.next();
            keys.append(timeDefault.getKey());
            // Keys are separated by two spaces, for example "xyz  abc  " with a trailing
            // separator.
            keys.append("  ");
         }

         // Logged, not thrown, so unsupported keys only drop their rows.
         logError(new IllegalArgumentException("Keys don't support by customer support screen. Keys - " + keys.toString()));
      }

   }

   private void addOverrideHoursItems(Context context) {
      // Overrides are shown only under the same valid-working-hours guard as the regular hours.
      if (this.info.getWorkingHours() != null && this.info.getWorkingHours().isValid()) {
         CustomerSupportInfo.WorkingHours workingHours = this.info.getWorkingHours();
         if (workingHours.getTimeOverride() != null) {
            Iterator iterator = CollectionsKt.toMutableList(workingHours.getTimeOverride()).iterator();

            while(iterator.hasNext()) {
               CustomerSupportInfo.TimeOverride override = (CustomerSupportInfo.TimeOverride)iterator.next();
               if (override.isValid()) {
                  // Each valid override gets a type 7 row with its date formatted in the builder's
                  // locale, then its ranges.
                  this.items.add(new MenuItem2(7, DateFormatUtils.formatDate(this.locale, override.getDate())));
                  this.addTimeRangeItems(context, workingHours.getTimeZone(), override.getRanges());
               }
            }
         }
      }

   }

   private void addTimeRangeItems(Context context, String timeZone, List timeRanges) {
      // An empty range list yields a single "closed" row; the loop below then adds nothing.
      if (timeRanges.isEmpty()) {
         this.items.add(new MenuItem2(4, context.getString(StringResources.app_customer_support_working_hours_closed)));
      }

      Iterator iterator = timeRanges.iterator();

      while(iterator.hasNext()) {
         CustomerSupportInfo.TimeRange timeRange = (CustomerSupportInfo.TimeRange)iterator.next();
         // Each range becomes one type 4 row formatted in the given zone and the builder's locale.
         String timeRangeStr = DateFormatUtils.formatTimeRange(this.locale, timeZone, timeRange.from, timeRange.to);
         this.items.add(new MenuItem2(4, timeRangeStr));
      }

   }

   private void addPhoneItem(Context context) {
      if (this.info.getContacts() != null) {
         Iterator iterator = this.info.getContacts().iterator();

         while(iterator.hasNext()) {
            CustomerSupportInfo.Contact contact = (CustomerSupportInfo.Contact)iterator.next();
            // The break adds at most one phone-rates note, however many valid phone contacts
            // exist.
            if (contact.isValid() && "phone".equals(contact.getKey())) {
               this.items.add(new MenuItem2(5, context.getString(StringResources.app_customer_support_phone_rates)));
               break;
            }
         }

      }
   }

   private void addProviderItem() {
      // Last row, type 1, which the controller draws with the provider binder.
      if (this.showProvider && !TextUtils.isEmpty(this.info.getProviderName())) {
         this.items.add(new MenuItem2(1, this.info.getProviderName()));
      }

   }

   /**
    * Days are numbered 1 for Monday through 7 for Sunday, so "sat-sun" becomes the range 6 to 7.
    * An unknown key is logged and yields "", leaving an empty label row.
    */
   public String getDayLabel(String dayOfWeek) {
      switch (dayOfWeek) {
         case "mon":
            return DateFormatUtils.shortDayName(this.locale, 1);
         case "tue":
            return DateFormatUtils.shortDayName(this.locale, 2);
         case "wed":
            return DateFormatUtils.shortDayName(this.locale, 3);
         case "thu":
            return DateFormatUtils.shortDayName(this.locale, 4);
         case "fri":
            return DateFormatUtils.shortDayName(this.locale, 5);
         case "sat":
            return DateFormatUtils.shortDayName(this.locale, 6);
         case "sun":
            return DateFormatUtils.shortDayName(this.locale, 7);
         case "mon-sun":
            return DateFormatUtils.formatDayRange(this.locale, 1, 7);
         case "mon-fri":
            return DateFormatUtils.formatDayRange(this.locale, 1, 5);
         case "sat-sun":
            return DateFormatUtils.formatDayRange(this.locale, 6, 7);
         default:
            logError(new IllegalArgumentException("Day of week value doesn't support. Value - " + dayOfWeek));
            return "";
      }
   }

   /**
    * 0 stands for no icon, the same value that later values of a contact pass.
    */
   private int getContactIconRes(CustomerSupportInfo.Contact contact) {
      String key = contact.getKey();
      switch (key) {
         case "fax":
            return IconResources.ic_fax;
         case "email":
            return IconResources.ic_email_envelope;
         case "phone":
            return IconResources.ic_telephone;
         default:
            logError(new IllegalArgumentException("Contact icons doesn't support. Key - " + contact.getKey()));
            return 0;
      }
   }

   private void logError(Throwable throwable) {
      // Every error here goes to the customer-support category at ERROR level, with null for the
      // third argument.
      ErrorLoggingKt.logException(throwable, AppErrorCategory.Companion.getCustomerSupport(), null, ErrorLevel.ERROR);
   }
}
