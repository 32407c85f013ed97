/*
 * Bundles many unrelated Android and Flutter roles in one class. Each constructor records a kind
 * code and fills two untyped slots, first and second, and each method casts those slots to the
 * types its role needs, so a method should be called on an instance built by the matching
 * constructor. Kind 15 reads the SMS inbox and catches up from a checkpoint, kind 11 stores
 * per-screen payment state as JSON, and kind 22 enqueues unique background work. Other kinds
 * decode Flutter channel payloads, forward platform-view calls to two controllers, send
 * authorization parcels, answer share calls and fan a status out to waiting results.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Parcel;
import android.provider.Telephony;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseIntArray;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.ClearTokenRequest;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;
import dev.fluttercommunity.workmanager.BackgroundWorker;
import dev.vicky.moneytracker.MainActivity;
import dev.vicky.moneytracker.payments.notify.WatchActionReceiver;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CaptureStateMachine implements CallHandler, BinaryMessageHandler, mw0, PlatformViewsHandler, OnCompleteListener, RemoteCall, SmsSource, MessageReply, PlatformViewResizeHandler, WorkLauncher {
   public static CaptureStateMachine instance;
   public static r00 sharedHolder;
   /**
    * Chooses the role. The constructors set it once, and onMethodCall, accept and toString branch
    * on it.
    */
   public final int kind;
   /**
    * The type stored in each slot depends on the constructor, and every method casts it to what
    * its role expects.
    */
   public Object first;
   public Object second;
   // Preferences keep change listeners weakly, so the registered one is held here.
   private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

   /**
    * Fills the slots from kind alone. Kind 5 gets two tq0 instances, kind 9 leaves both slots
    * null, kind 24 gets two synchronized weak maps, and kind 25 gets a SparseIntArray with the
    * default GoogleApiAvailabilityLight value. Every other kind gets a LongSparseArray and a
    * PriorityQueue.
    */
   public CaptureStateMachine(int kind) {
      this.kind = kind;
      switch (kind) {
         case 5:
            this.first = new tq0();
            this.second = new tq0();
            return;
         case 9:
            return;
         case 24:
            // Weak keys let a pending result or task source drop out once nothing else references
            // it. The synchronized wrappers are the objects onResultStatus locks while copying
            // them.
            this.first = Collections.synchronizedMap(new WeakHashMap<>());
            this.second = Collections.synchronizedMap(new WeakHashMap<>());
            return;
         case 25: {
            GoogleApiAvailabilityLight defaults = GoogleApiAvailabilityLight.c;
            this.first = new SparseIntArray();
            this.second = defaults;
            return;
         }
         default:
            this.first = new LongSparseArray<>();
            this.second = new PriorityQueue<>();
            return;
      }
   }

   /**
    * Starts at 0.9 with a display name and 0.75 without, adds 0.05 for a reference and 0.05 when
    * either payee field is set, then caps the total at 0.99. Example: a display name, a reference
    * and a payee VPA give 0.9 + 0.05 + 0.05 = 1.0, which is returned as 0.99. Without the display
    * name the same party scores about 0.85. The party must be non-null.
    */
   public static double computeConfidence(boolean hasDisplayName, Party p) {
      double base = hasDisplayName ? 0.9 : 0.75;
      if (p.reference != null) {
         base += 0.05;
      }

      if (p.payeeName != null || p.payeeVpa != null) {
         base += 0.05;
      }

      return Math.min(base, 0.99);
   }

   /**
    * Packs the values into a fresh map under fixed keys, boxing each int. No range or ordering
    * check is made, so a value such as -1 is passed on as given.
    */
   public static HashMap createEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
      HashMap map = new HashMap<>();
      map.put("text", text);
      map.put("selectionBase", selectionBase);
      map.put("selectionExtent", selectionExtent);
      map.put("composingBase", composingBase);
      map.put("composingExtent", composingExtent);
      return map;
   }

   // An arm counts as active for 30 minutes unless a terminal state was seen after it.
   public static boolean isArmActive(ScreenState state, long now) {
      Long armedAt = state.armedAt;
      if (armedAt != null) {
         long armedAtMs = armedAt;
         // 1800000 ms is 30 minutes, and the bound is inclusive. Armed at 1,000 and checked at
         // 1,801,000 still counts as active, while one millisecond later does not. A now earlier
         // than armedAt gives a negative gap and also passes.
         if (now - armedAtMs <= 1800000L) {
            Long terminalAt = state.terminalAt;
            // A terminal time equal to armedAt is not less than it, so it ends the arm. Only a
            // terminal time strictly before the arm, or no terminal time at all, keeps the arm
            // active.
            if (terminalAt == null || terminalAt < armedAtMs) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Returns null when the key is missing or does not hold an object. A missing or null
    * amountMinor reads as null. The "at" value is required, and a missing one throws JSONException
    * to the caller.
    */
   public static final PaymentHint readHint(JSONObject object, String key) throws JSONException {
      JSONObject hintJson = object.optJSONObject(key);
      if (hintJson == null) {
         return null;
      }
      Long amountMinor = hintJson.isNull("amountMinor") ? null : Long.valueOf(hintJson.optLong("amountMinor"));
      String payeeRaw = hintJson.optString("payee");
      // optString turns a JSON null into the text "null", so the isNull check keeps a stored null
      // from coming back as that string. An empty string also becomes null.
      String payee = payeeRaw.length() > 0 && !hintJson.isNull("payee") ? payeeRaw : null;
      String vpaRaw = hintJson.optString("vpa");
      String vpa = vpaRaw.length() > 0 && !hintJson.isNull("vpa") ? vpaRaw : null;
      long at = hintJson.getLong("at");
      return new PaymentHint(amountMinor, payee, vpa, at);
   }

   /**
    * Treats an absent key and an explicit JSON null alike and returns null for both. Any other
    * value goes through getLong, which throws JSONException when the value cannot be read as a
    * number.
    */
   public static final Long readNullableLong(JSONObject object, String key) throws JSONException {
      if (object.has(key) && !object.isNull(key)) {
         return object.getLong(key);
      }
      return null;
   }

   /**
    * Writes all four keys even when a field is null, storing JSONObject.NULL, so readHint finds
    * the key and reads it back as null. An empty payee or vpa is written as an empty string, but
    * readHint returns it as null. A null hint yields null, which the callers store as
    * JSONObject.NULL.
    */
   public static final JSONObject writeHint(PaymentHint hint) throws JSONException {
      if (hint != null) {
         JSONObject object = new JSONObject();
         Object amountMinor = hint.amountMinor;
         JSONObject withAmount = object.put("amountMinor", amountMinor == null ? JSONObject.NULL : amountMinor);
         Object payee = hint.payee;
         JSONObject withPayee = withAmount.put("payee", payee == null ? JSONObject.NULL : payee);
         Object vpa = hint.vpa;
         return withPayee.put("vpa", vpa == null ? JSONObject.NULL : vpa).put("at", hint.at);
      }
      return null;
   }

   /**
    * Parses the address with SenderConfig.EMPTY and accepts four sender types: bank, unknown
    * header, non-bank and promotional. Any other type the parser reports makes the sender a
    * non-candidate.
    */
   public static boolean isCandidateSender(String sender) {
      SenderType category = SenderIdParser.parseSender(sender, SenderConfig.EMPTY).type;
      return category == SenderType.BANK
         || category == SenderType.UNKNOWN_HEADER
         || category == SenderType.NON_BANK
         || category == SenderType.PROMOTIONAL;
   }

   /**
    * Turns a JSON array of DeviceOrientation names into one integer code. Each name adds a bit
    * chosen by its ordinal: 0 adds 1, 1 adds 4, 2 adds 2 and 3 adds 8. firstMask keeps the bit of
    * the first name. The machine argument is not read. Any JSON failure or unknown name is
    * rethrown unchanged through sneakyThrow.
    */
   public static int decodeOrientations(CaptureStateMachine machine, JSONArray array) {
      try {
         int landscape = 0;
         int index = 0;
         int mask = 0;
         int firstMask = 0;
         outer:
         while (index < array.length()) {
            String name = array.getString(index);
            for (int value : PlatformEnums.values(4)) {
               String label;
               if (value != 1) {
                  if (value != 2) {
                     if (value != 3) {
                        if (value != 4) {
                           throw null;
                        }
                        label = "DeviceOrientation.landscapeRight";
                     } else {
                        label = "DeviceOrientation.landscapeLeft";
                     }
                  } else {
                     label = "DeviceOrientation.portraitDown";
                  }
               } else {
                  label = "DeviceOrientation.portraitUp";
               }
               if (label.equals(name)) {
                  int ordinal = HashMath.toOrdinal(value);
                  if (ordinal != 0) {
                     if (ordinal != 1) {
                        if (ordinal != 2) {
                           if (ordinal == 3) {
                              mask |= 8;
                           }
                        } else {
                           mask |= 2;
                        }
                     } else {
                        mask |= 4;
                     }
                  } else {
                     mask |= 1;
                  }
                  // firstMask is set once, from the first name in the array. Repeating a name ORs
                  // the same bit again and changes nothing.
                  if (firstMask == 0) {
                     firstMask = mask;
                  }
                  index++;
                  continue outer;
               }
            }
            // Reached only when the inner loop finds no matching label, so one unknown name aborts
            // the whole decode.
            throw new NoSuchFieldException(HashMath.concat("No such DeviceOrientation: ", name));
         }
         // An empty array leaves the mask at 0 and yields -1. Some masks map directly: 2 gives 0,
         // 4 gives 9, 5 gives 12, 8 gives 8, 10 gives 11, 11 gives 2 and 15 gives 13. A lone mask
         // of 1 falls through the default branch to 1.
         if (mask != 0) {
            switch (mask) {
               case 2:
                  return landscape;
               // For these mixed masks the first name decides: a first bit of 2 gives 0, 4 gives
               // 9, 8 gives 8, and anything else falls to 1. Example: ordinals 2 then 0 make mask
               // 3 with firstMask 2, so the result is 0. In the reverse order firstMask is 1 and
               // the result is 1.
               case 3:
               case 6:
               case 7:
               case 9:
               case 12:
               case 13:
               case 14:
                  if (firstMask != 2) {
                     if (firstMask != 4) {
                        if (firstMask != 8) {
                           break;
                        }
                        return 8;
                     }
                     return 9;
                  }
                  return landscape;
               case 4:
                  return 9;
               case 5:
                  return 12;
               case 8:
                  return 8;
               case 10:
                  return 11;
               case 11:
                  return 2;
               case 15:
                  return 13;
               default:
                  break;
            }
            return 1;
         }
         return -1;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Collects one overlay per name, in order. Ordinal 0 adds TOP_OVERLAYS and ordinal 1 adds
    * BOTTOM_OVERLAYS, while a name that matches another constant is accepted but adds nothing.
    * Repeated names add repeated entries, an empty array gives an empty list, and an unknown name
    * throws NoSuchFieldException.
    */
   public static ArrayList decodeOverlays(CaptureStateMachine machine, JSONArray array) throws NoSuchFieldException, JSONException {
      ArrayList overlays = new ArrayList<>();
      int index = 0;
      outer:
      while (index < array.length()) {
         String name = array.getString(index);
         for (SystemUiOverlayMode overlay : SystemUiOverlayMode.values()) {
            if (overlay.channel.equals(name)) {
               int ordinal = overlay.ordinal();
               if (ordinal != 0) {
                  if (ordinal == 1) {
                     overlays.add(SystemUiOverlayMode.BOTTOM_OVERLAYS);
                  }
               } else {
                  overlays.add(SystemUiOverlayMode.TOP_OVERLAYS);
               }
               index++;
               continue outer;
            }
         }
         throw new NoSuchFieldException(HashMath.concat("No such SystemUiOverlay: ", name));
      }
      return overlays;
   }

   /**
    * Matches the name against the four SystemUiMode labels and returns a code by ordinal: ordinal
    * 0 gives 1, 1 gives 2, 2 gives 3 and anything else gives 4. An unknown name throws
    * NoSuchFieldException through sneakyThrow. The machine argument is not read.
    */
   public static int decodeUiMode(CaptureStateMachine machine, String name) {
      try {
         for (int value : PlatformEnums.values(4)) {
            String label;
            if (value != 1) {
               if (value != 2) {
                  if (value != 3) {
                     if (value != 4) {
                        throw null;
                     }
                     label = "SystemUiMode.edgeToEdge";
                  } else {
                     label = "SystemUiMode.immersiveSticky";
                  }
               } else {
                  label = "SystemUiMode.immersive";
               }
            } else {
               label = "SystemUiMode.leanBack";
            }
            if (label.equals(name)) {
               int ordinal = HashMath.toOrdinal(value);
               if (ordinal != 0) {
                  if (ordinal != 1) {
                     if (ordinal != 2) {
                        return 4;
                     }
                     return 3;
                  }
                  return 2;
               }
               return 1;
            }
         }
         throw new NoSuchFieldException(HashMath.concat("No such SystemUiMode: ", name));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Every key is optional, because isNull is true for a missing key as well as for an explicit
    * null. Absent colors and contrast flags become null, and absent brightness values become 0. A
    * present value of the wrong type makes getInt, getBoolean or getString throw JSONException.
    */
   public static SystemChromeStyle decodeSystemChromeStyle(CaptureStateMachine machine, JSONObject object) throws JSONException {
      Integer statusBarColor = !object.isNull("statusBarColor") ? Integer.valueOf(object.getInt("statusBarColor")) : null;
      int statusBarIconBrightness = !object.isNull("statusBarIconBrightness")
         ? PlatformEnums.brightness(object.getString("statusBarIconBrightness")) : 0;
      Boolean statusBarContrastEnforced = !object.isNull("systemStatusBarContrastEnforced")
         ? Boolean.valueOf(object.getBoolean("systemStatusBarContrastEnforced")) : null;
      Integer navigationBarColor = !object.isNull("systemNavigationBarColor")
         ? Integer.valueOf(object.getInt("systemNavigationBarColor")) : null;
      int navigationBarIconBrightness = !object.isNull("systemNavigationBarIconBrightness")
         ? PlatformEnums.brightness(object.getString("systemNavigationBarIconBrightness")) : 0;
      Integer navigationBarDividerColor = !object.isNull("systemNavigationBarDividerColor")
         ? Integer.valueOf(object.getInt("systemNavigationBarDividerColor")) : null;
      Boolean navigationBarContrastEnforced = !object.isNull("systemNavigationBarContrastEnforced")
         ? Boolean.valueOf(object.getBoolean("systemNavigationBarContrastEnforced")) : null;
      return new SystemChromeStyle(statusBarColor, statusBarIconBrightness, statusBarContrastEnforced, navigationBarColor,
         navigationBarIconBrightness, navigationBarDividerColor, navigationBarContrastEnforced);
   }

   /**
    * machine.first must hold a Context. The intent targets WatchActionReceiver with only an action
    * set. Two calls with the same action and requestCode therefore address one PendingIntent,
    * which FLAG_UPDATE_CURRENT updates in place, while a different requestCode keeps them apart.
    */
   public static PendingIntent watchActionIntent(CaptureStateMachine machine, String action, int requestCode) {
      Context context = (Context) machine.first;
      Intent intent = new Intent(context, WatchActionReceiver.class).setAction(action);
      // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
      return PendingIntent.getBroadcast(context, requestCode, intent, 201326592);
   }

   // Reads the SMS inbox from the stored checkpoint onwards and ingests messages from candidate senders.
   public int catchUpInbox(TransactionProcessor ingestor) {
      // The checkpoint lives in the ingestor's store, not in this machine. this.first must be a
      // Context and this.second the clock that supplies now.
      TransactionStore store = ingestor.store;
      int permission = PermissionUtils.checkSelfPermission((Context) this.first, "android.permission.READ_SMS");
      int ingested = 0;
      // A result of 0 is PackageManager.PERMISSION_GRANTED. Without the permission nothing is
      // read, the checkpoint is left as it is and 0 is returned.
      if (permission == 0) {
         long now = ((Number) ((ResultBlock) this.second).get()).longValue();
         String stored = store.findNameFor("sms.checkpoint");
         Long checkpoint;
         // A stored value that does not parse as a base-10 long is treated as missing.
         if (stored != null) {
            checkpoint = StringUtils.toLongOrNull(stored, 10);
         } else {
            checkpoint = null;
         }
         // With no usable checkpoint the current time is stored and nothing is read, so messages
         // already in the inbox before the first run are not ingested by this method.
         if (checkpoint == null) {
            store.updateKey("sms.checkpoint", String.valueOf(now));
            return 0;
         }
         // Rereads 600000 ms, that is 10 minutes, before the checkpoint. Example: a checkpoint of
         // 1,000,000,000 starts the query after 999,400,000. Messages in that overlap go to onSms
         // again and are counted only when it returns CreatedResult.
         long since = checkpoint - 600000L;
         long latest = checkpoint;
         while (true) {
            List batch = readInbox(since, null, 500);
            for (SmsMessage sms : (List<SmsMessage>) batch) {
               // latest tracks the newest receivedAt seen on any page, including messages from
               // non-candidate senders. It cannot drop below the old checkpoint.
               latest = Math.max(latest, sms.receivedAt);
               if (isCandidateSender(sms.address) && ingestor.onSms(sms, true) instanceof CreatedResult) {
                  ingested++;
               }
            }
            // A page shorter than 500 means the inbox is exhausted, so the checkpoint moves to
            // latest. A full page means more messages may follow.
            if (batch.size() < 500) {
               store.updateKey("sms.checkpoint", String.valueOf(latest));
               return ingested;
            }
            // readInbox compares dates with strictly greater than, so the next page starts after
            // the last message of this one.
            since = ((SmsMessage) CollectionUtils.last(batch)).receivedAt;
         }
      }
      return ingested;
   }

   /**
    * In the kind 16 layout, first is the token table and second a private lock object. This
    * method, findScreenStateRecord and findFlow all lock on that object, so their lookups and
    * removals do not interleave.
    */
   public boolean containsKey(WorkGenerationalId id) {
      boolean contains;
      synchronized (this.second) {
         contains = ((StartStopTokens) this.first).tokens.containsKey(id);
      }
      return contains;
   }

   /**
    * Builds and enqueues a unique one-off background request. When expedited is TRUE, the
    * short-service foreground permission must be declared; null or FALSE skips that check and the
    * expedited settings. this.first must be a Context and this.second the WorkScheduler, as set by
    * the kind 22 constructor.
    */
   public void enqueueExpedited(OneOffTaskRequest spec) {
      Map inputData = spec.c;
      String uniqueName = spec.b;
      Context context = (Context) this.first;
      String uniqueTaskName = spec.a;
      Boolean expedited = spec.k;
      Boolean enabled = Boolean.TRUE;
      if (ObjectUtils.areEqual(expedited, enabled)) {
         PermissionDeclarations.requireDeclared(
            context,
            "android.permission.FOREGROUND_SERVICE_SHORT_SERVICE",
            "expedited work (setExpedited)",
            "FOREGROUND_SERVICE_SHORT_SERVICE is declared by the plugin by default; keep it if you use expedited work (see the workmanager_android README, issue #725)."
         );
      }

      JobBuilder builder = new IdleJobBuilder(BackgroundWorker.class);
      // The worker input carries the task name, the converted input map or null, spec.j and the
      // unique name. It is placed on the work spec before the delay and constraints are applied.
      WorkData parameters = TaskConversions.taskInput(uniqueName, inputData != null ? TaskConversions.convertInput(inputData) : null, spec.j, uniqueTaskName);
      builder.workSpec.input = parameters;
      Long initialDelay = spec.d;
      // Delays are in seconds. A null delay means 0, so the work may run at once.
      JobBuilder delayed = (IdleJobBuilder) builder.setInitialDelay(initialDelay != null ? initialDelay.longValue() : 0L, TimeUnit.SECONDS);
      TaskConstraints constraints = spec.e;
      // Null constraints fall back to WorkConstraints.DEFAULT.
      JobBuilder request = (IdleJobBuilder) delayed.setConstraints(constraints != null ? TaskConversions.toConstraints(constraints) : WorkConstraints.DEFAULT);
      BackoffSetting backoff = spec.f;
      // Backoff is set only when both the policy and the delay are present, with ordinal 0 mapping
      // to EXPONENTIAL and 1 to LINEAR. Any other ordinal goes to Check.noWhenBranchMatched, and
      // the method returns before anything is enqueued.
      if (backoff != null) {
         Long backoffDelay = backoff.b;
         BackoffPolicy backoffKind = backoff.a;
         if (backoffKind != null && backoffDelay != null) {
            int ordinal = backoffKind.ordinal();
            BackoffKind backoffPolicy;
            if (ordinal != 0) {
               if (ordinal != 1) {
                  Check.noWhenBranchMatched();
                  return;
               }
               backoffPolicy = BackoffKind.LINEAR;
            } else {
               backoffPolicy = BackoffKind.EXPONENTIAL;
            }
            request.setBackoffCriteria(backoffPolicy, backoffDelay);
         }
      }

      String tag = spec.g;
      // A null tag adds nothing. A non-null tag is added to the request's tag set.
      if (tag != null) {
         request.tags.add(tag);
      }

      if (ObjectUtils.areEqual(expedited, enabled)) {
         // The out-of-quota policy defaults to running as non-expedited work. Only ordinal 1
         // selects DROP_WORK_REQUEST; a null policy or ordinal 0 keeps the default.
         OutOfQuotaPolicy outOfQuota = spec.i;
         QuotaPolicy quotaPolicy = QuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
         if (outOfQuota != null) {
            int ordinal = outOfQuota.ordinal();
            if (ordinal != 0) {
               if (ordinal != 1) {
                  Check.noWhenBranchMatched();
                  return;
               }
               quotaPolicy = QuotaPolicy.DROP_WORK_REQUEST;
            }
         }
         WorkSpecRecord workSpec = request.workSpec;
         workSpec.expedited = true;
         workSpec.outOfQuotaPolicy = quotaPolicy;
      }

      // build runs only after every setter, so the expedited flag and quota policy written
      // directly into the work spec above are part of the request.
      JobSpecImpl workRequest = (JobSpecImpl) request.build();
      WorkScheduler workManager = (WorkScheduler) this.second;
      ExistingOneOffPolicy existing = spec.h;
      ExistingPolicy workPolicy;
      // Ordinals 0 and 3 map to APPEND_OR_REPLACE, 1 to KEEP and 2 to REPLACE. A missing policy
      // uses TaskConversions.DEFAULT_ONE_OFF_POLICY.
      if (existing != null) {
         int ordinal = existing.ordinal();
         workPolicy = ExistingPolicy.APPEND_OR_REPLACE;
         if (ordinal != 0) {
            if (ordinal != 1) {
               if (ordinal != 2) {
                  if (ordinal != 3) {
                     Check.noWhenBranchMatched();
                     return;
                  }
               } else {
                  workPolicy = ExistingPolicy.REPLACE;
               }
            } else {
               workPolicy = ExistingPolicy.KEEP;
            }
         }
      } else {
         workPolicy = TaskConversions.DEFAULT_ONE_OFF_POLICY;
      }

      // The work is enqueued under the unique task name, so a second request with the same name is
      // resolved by workPolicy rather than running alongside the first.
      workManager.enqueueUniqueWork(uniqueTaskName, workPolicy, workRequest);
      if (inputData != null) {
         TaskConversions.convertInput(inputData);
      }

      System.currentTimeMillis();
   }

   /**
    * Builds and enqueues a unique periodic request. It follows the same input, delay, constraint,
    * backoff and tag rules as enqueueExpedited, but has no expedited option or permission check.
    * The input map is converted once up front and reused for the worker data.
    */
   public void enqueuePeriodic(PeriodicTaskRequest spec) {
      String uniqueTaskName = spec.uniqueName;
      String dartTask = spec.taskName;
      Map inputData = spec.inputData;
      Map convertedInput = inputData != null ? TaskConversions.convertInput(inputData) : null;
      ForegroundConfig payload = spec.foregroundServiceConfig;
      long frequency = spec.frequencySeconds;
      Long flexInterval = spec.flexIntervalSeconds;
      Long initialDelay = spec.initialDelaySeconds;
      TaskConstraints constraintsConfig = spec.constraints;
      WorkConstraints constraints;
      if (constraintsConfig != null) {
         constraints = TaskConversions.toConstraints(constraintsConfig);
      } else {
         constraints = WorkConstraints.DEFAULT;
      }

      BackoffSetting backoff = spec.backoffPolicy;
      String tag = spec.tag;
      TimeUnit unit = TimeUnit.SECONDS;
      JobBuilder builder;
      // With a flex interval, both values are set on the work spec in milliseconds. Example: a
      // frequency of 900 seconds and a flex of 300 seconds become 900000 and 300000 ms. Without a
      // flex interval, the frequency alone goes to the builder constructor in seconds.
      if (flexInterval != null) {
         long flex = flexInterval;
         builder = new PeriodicJobBuilder(BackgroundWorker.class);
         builder.workSpec.setPeriodic(unit.toMillis(frequency), unit.toMillis(flex));
      } else {
         builder = new PeriodicJobBuilder(BackgroundWorker.class, frequency, unit);
      }

      WorkData parameters = TaskConversions.taskInput(dartTask, convertedInput, payload, uniqueTaskName);
      builder.workSpec.input = parameters;
      // A null initial delay becomes 0 seconds, and the constraints chosen above are applied in
      // the same chain.
      JobBuilder request = (PeriodicJobBuilder) ((PeriodicJobBuilder) builder.setInitialDelay(initialDelay != null ? initialDelay.longValue() : 0L, unit)).setConstraints(constraints);
      // Uses the same backoff mapping as one-off work. An unknown ordinal returns before anything
      // is enqueued.
      if (backoff != null) {
         Long backoffDelay = backoff.b;
         BackoffPolicy backoffKind = backoff.a;
         if (backoffKind != null && backoffDelay != null) {
            int ordinal = backoffKind.ordinal();
            BackoffKind backoffPolicy;
            if (ordinal != 0) {
               if (ordinal != 1) {
                  Check.noWhenBranchMatched();
                  return;
               }
               backoffPolicy = BackoffKind.LINEAR;
            } else {
               backoffPolicy = BackoffKind.EXPONENTIAL;
            }
            request.setBackoffCriteria(backoffPolicy, backoffDelay);
         }
      }

      if (tag != null) {
         request.tags.add(tag);
      }

      ClientSession workRequest = (ClientSession) request.build();
      WorkScheduler workManager = (WorkScheduler) this.second;
      ExistingTaskPolicy existing = spec.existingWorkPolicy;
      ExistingPeriodicPolicy workPolicy;
      // Ordinal 0 maps to KEEP, 1 to REPLACE and 2 to UPDATE. A missing policy uses TaskConversions.DEFAULT_PERIODIC_POLICY, and an
      // unknown ordinal enqueues nothing.
      if (existing != null) {
         int ordinal = existing.ordinal();
         if (ordinal != 0) {
            if (ordinal != 1) {
               if (ordinal != 2) {
                  Check.noWhenBranchMatched();
                  return;
               }
               workPolicy = ExistingPeriodicPolicy.UPDATE;
            } else {
               workPolicy = ExistingPeriodicPolicy.REPLACE;
            }
         } else {
            workPolicy = ExistingPeriodicPolicy.KEEP;
         }
      } else {
         workPolicy = TaskConversions.DEFAULT_PERIODIC_POLICY;
      }

      // The request is unique by name, so the existing-work policy decides what happens to an
      // earlier periodic request with the same name.
      workManager.enqueueUniquePeriodicWork(uniqueTaskName, workPolicy, workRequest);
      if (inputData != null) {
         TaskConversions.convertInput(inputData);
      }

      System.currentTimeMillis();
   }

   /**
    * Scans every stored screen state, reloading each one, and returns (screen key, hint) pairs
    * whose failed hint has exactly amountMinor and an age from 0 to maxAgeMs inclusive. Example:
    * with now 10,000 and maxAgeMs 5,000, a hint at 5,000 (age 5,000) is kept, one at 4,000 (age
    * 6,000) is dropped and one at 12,000 (age -2,000) is dropped. Order follows the store's key
    * listing, and no match gives an empty list.
    */
   public ArrayList findFailedHints(long amountMinor, long now, long maxAgeMs) {
      Iterable keys = ((TransactionStore) this.second).listSimple("screen.state.");
      ArrayList matches = new ArrayList<>();
      for (String key : (Iterable<String>) keys) {
         // The returned key has the "screen.state." prefix removed, which is the form
         // loadScreenState and saveScreenState expect.
         String screenKey = StringUtils.removePrefix(key, "screen.state.");
         PaymentHint hint = loadScreenState(screenKey).failedHint;
         Pair match = null;
         if (hint != null) {
            Long amount = hint.amountMinor;
            // A hint with no amount does not match.
            if (amount != null && amount.longValue() == amountMinor) {
               long age = now - hint.at;
               if (0L > age || age > maxAgeMs) {
                  hint = null;
               }
            } else {
               hint = null;
            }
            if (hint != null) {
               match = new Pair(screenKey, hint);
            }
         }
         if (match != null) {
            matches.add(match);
         }
      }
      return matches;
   }

   /**
    * In the kind 4 layout, the name-scoped preferences are read first, and the shared default file
    * only when the first has no value. An empty string in the first file counts as a value and
    * stops the fallback. A null result means neither file has the key.
    */
   public String getStoredString(String key) {
      String value = ((SharedPreferences) this.first).getString(key, null);
      return value != null ? value : ((SharedPreferences) this.second).getString(key, null);
   }

   /**
    * Reads the record saved by saveScreenState under "screen.state." plus the key. A missing
    * record and any parse or type error both yield a fresh ScreenState, so one bad field resets
    * the whole state rather than failing the caller.
    */
   public ScreenState loadScreenState(String key) {
      String json = ((TransactionStore) this.second).findNameFor("screen.state." + key);
      if (json == null) {
         return new ScreenState();
      }
      try {
         JSONObject object = new JSONObject(json);
         JSONObject emissionJson = object.optJSONObject("lastEmission");
         Long armedAt = readNullableLong(object, "armedAt");
         String armVia = object.has("armVia") && !object.isNull("armVia") ? object.getString("armVia") : null;
         Long armedAmountMinor = readNullableLong(object, "armedAmountMinor");
         // optBoolean and optInt return false and 0 for missing keys, so records without these
         // fields still load.
         boolean passedPin = object.optBoolean("passedPin");
         boolean windowChangedSinceArm = object.optBoolean("windowChangedSinceArm");
         String lastWindowClass = object.has("lastWindowClass") && !object.isNull("lastWindowClass")
            ? object.getString("lastWindowClass") : null;
         int session = object.optInt("session");
         Long terminalAt = readNullableLong(object, "terminalAt");
         Long lastArmObservationAt = readNullableLong(object, "lastArmObservationAt");
         ScreenEmission emission;
         if (emissionJson != null) {
            // Within lastEmission, amountMinor, signalKey and at are required. A missing one
            // throws, and the catch below then discards the whole record.
            long emissionAmount = emissionJson.getLong("amountMinor");
            String payeeKeyRaw = emissionJson.optString("payeeKey");
            // Uses the same guard as readHint: empty or null text becomes null.
            String payeeKey = payeeKeyRaw.length() > 0 && !emissionJson.isNull("payeeKey") ? payeeKeyRaw : null;
            String upiRefRaw = emissionJson.optString("upiRef");
            String upiRef = upiRefRaw.length() > 0 && !emissionJson.isNull("upiRef") ? upiRefRaw : null;
            String txnIdRaw = emissionJson.optString("txnId");
            String txnId = txnIdRaw.length() > 0 && !emissionJson.isNull("txnId") ? txnIdRaw : null;
            String signalKey = emissionJson.getString("signalKey");
            long emittedAt = emissionJson.getLong("at");
            int emissionSession = emissionJson.optInt("session");
            emission = new ScreenEmission(emissionAmount, payeeKey, upiRef, txnId, signalKey, emittedAt, emissionSession);
         } else {
            emission = null;
         }
         Long historyAt = readNullableLong(object, "historyAt");
         PaymentHint successHint = readHint(object, "successHint");
         PaymentHint pendingHint = readHint(object, "pendingHint");
         // Each hint is optional, but a present hint without "at" throws and resets the state.
         PaymentHint failedHint = readHint(object, "failedHint");
         Integer unresolvedReported = object.has("unresolvedReported") && !object.isNull("unresolvedReported")
            ? Integer.valueOf(object.getInt("unresolvedReported")) : null;
         return new ScreenState(armedAt, armVia, armedAmountMinor, passedPin, windowChangedSinceArm, lastWindowClass,
            session, terminalAt, lastArmObservationAt, emission, historyAt, successHint, pendingHint, failedHint,
            unresolvedReported);
      } catch (Exception e) {
         return new ScreenState();
      }
   }

   /**
    * In the kind 19 layout, first is the Context and second the PaymentNotifier that decides
    * whether posting is allowed. Returns true only when the notify call completes without a
    * SecurityException.
    */
   public boolean postWatchNotification(int id, Notification notification) {
      PaymentNotifier gate = (PaymentNotifier) this.second;
      if (!gate.canPostNotifications()) {
         return false;
      }
      // Channels are ensured before posting so the notification's channel is in place.
      gate.ensureChannels();
      try {
         Context context = (Context) this.first;
         // The tag and id together identify the notification, so posting again with the same id
         // replaces the earlier one.
         new NotificationManagerCompat(context).notify("payments_watch", id, notification);
         return true;
      } catch (SecurityException e) {
         Log.w("WatchNotifier", "Posting a watch notification was refused", e);
         return false;
      }
   }

   /**
    * Returns inbox messages dated strictly after the after value and, when before is given,
    * strictly before it, oldest first and at most limit of them. Example: after 1000 and before
    * 2000 query "date > ? AND date < ?" with the arguments "1000" and "2000".
    */
   public List readInbox(long after, Long before, int limit) {
      Context context = (Context) this.first;
      if (PermissionUtils.checkSelfPermission(context, "android.permission.READ_SMS") == 0) {
         ArrayList messages = new ArrayList<>();
         String selection = before != null ? "date > ? AND date < ?" : "date > ?";
         String[] selectionArgs = before != null
            ? new String[]{String.valueOf(after), String.valueOf(before.longValue())}
            : new String[]{String.valueOf(after)};
         String[] projection = {"_id", "address", "body", "date", "date_sent", "sub_id"};
         Cursor cursor = null;
         try {
            // LIMIT is passed inside the sort order. The read loop below also caps the count, so
            // the retry without LIMIT still returns at most limit messages.
            cursor = context.getContentResolver()
               .query(Telephony.Sms.Inbox.CONTENT_URI, projection, selection, selectionArgs, "date ASC LIMIT " + limit);
         } catch (IllegalArgumentException e) {
            // Some providers reject LIMIT in the sort order; retry without it.
            try {
               cursor = context.getContentResolver()
                  .query(Telephony.Sms.Inbox.CONTENT_URI, projection, selection, selectionArgs, "date ASC");
            } catch (Exception e1) {
               cursor = null;
            }
         } catch (Exception e) {
         }
         // Any other query failure leaves cursor null, and the empty list is returned.
         if (cursor != null) {
            try {
               try {
                  int idColumn = cursor.getColumnIndex("_id");
                  int addressColumn = cursor.getColumnIndex("address");
                  int bodyColumn = cursor.getColumnIndex("body");
                  int dateColumn = cursor.getColumnIndex("date");
                  int dateSentColumn = cursor.getColumnIndex("date_sent");
                  int subIdColumn = cursor.getColumnIndex("sub_id");
                  // Each column index is looked up once. A missing column gives a default value
                  // instead of an exception.
                  while (cursor.moveToNext() && messages.size() < limit) {
                     String address = addressColumn >= 0 ? cursor.getString(addressColumn) : null;
                     String body;
                     // A missing or null body becomes an empty string.
                     if (bodyColumn < 0 || (body = cursor.getString(bodyColumn)) == null) {
                        body = "";
                     }
                     long date;
                     // A missing date column gives 0.
                     if (dateColumn >= 0) {
                        date = cursor.getLong(dateColumn);
                     } else {
                        date = 0L;
                     }
                     Long dateSent;
                     if (dateSentColumn >= 0) {
                        long sent = cursor.getLong(dateSentColumn);
                        // A date_sent of 0 or less is stored as null rather than as a timestamp.
                        dateSent = sent > 0L ? Long.valueOf(sent) : null;
                     } else {
                        dateSent = null;
                     }
                     Integer subId;
                     // isNull is checked first because getInt gives no way to tell a null sub_id
                     // from a real value.
                     if (subIdColumn >= 0 && !cursor.isNull(subIdColumn)) {
                        subId = cursor.getInt(subIdColumn);
                     } else {
                        subId = null;
                     }
                     Long id;
                     if (idColumn >= 0) {
                        id = cursor.getLong(idColumn);
                     } else {
                        id = null;
                     }
                     messages.add(new SmsMessage(address, body, date, dateSent, subId, id));
                  }
               } catch (Throwable error) {
                  // On a failure while reading, the cursor is closed with the error attached and
                  // the error is rethrown. If that failure is an Exception, the outer catch
                  // returns the messages gathered so far.
                  Closeables.closeFinally(cursor, error);
                  throw error;
               }
               cursor.close();
            } catch (Exception e) {
            }
         }
         return messages;
      }
      // Without READ_SMS permission, EmptyLists.INSTANCE is returned and the provider is never queried.
      return EmptyLists.INSTANCE;
   }

   /**
    * Removes and returns the token for id while holding the shared lock, so a concurrent
    * containsKey or findFlow sees the token either before or after removal.
    */
   public StartStopToken findScreenStateRecord(WorkGenerationalId id) {
      StartStopToken token;
      synchronized (this.second) {
         token = ((StartStopTokens) this.first).remove(id);
      }
      return token;
   }

   /**
    * Writes every field, using JSONObject.NULL for nulls, and replaces the whole record under
    * "screen.state." plus the key. That is the key loadScreenState reads and findFailedHints
    * lists. this.second must be the TransactionStore, as set by the kind 11 constructor.
    */
   public void saveScreenState(String key, ScreenState state) throws JSONException {
      JSONObject object = new JSONObject();
      Object armedAt = state.armedAt;
      object.put("armedAt", armedAt == null ? JSONObject.NULL : armedAt);
      Object armVia = state.armVia;
      object.put("armVia", armVia == null ? JSONObject.NULL : armVia);
      Object armedAmountMinor = state.armedAmountMinor;
      object.put("armedAmountMinor", armedAmountMinor == null ? JSONObject.NULL : armedAmountMinor);
      object.put("passedPin", state.passedPin);
      object.put("windowChangedSinceArm", state.windowChangedSinceArm);
      Object lastWindowClass = state.lastWindowClass;
      object.put("lastWindowClass", lastWindowClass == null ? JSONObject.NULL : lastWindowClass);
      object.put("session", state.session);
      Object terminalAt = state.terminalAt;
      object.put("terminalAt", terminalAt == null ? JSONObject.NULL : terminalAt);
      Object lastArmObservationAt = state.lastArmObservationAt;
      object.put("lastArmObservationAt", lastArmObservationAt == null ? JSONObject.NULL : lastArmObservationAt);
      ScreenEmission emission = state.lastEmission;
      Object emissionJson;
      if (emission != null) {
         // Emission fields use the same key names that loadScreenState reads back.
         JSONObject withAmount = new JSONObject().put("amountMinor", emission.amountMinor);
         Object payeeKey = emission.payeeKey;
         JSONObject withPayeeKey = withAmount.put("payeeKey", payeeKey == null ? JSONObject.NULL : payeeKey);
         Object upiRef = emission.upiRef;
         JSONObject withUpiRef = withPayeeKey.put("upiRef", upiRef == null ? JSONObject.NULL : upiRef);
         Object txnId = emission.txnId;
         emissionJson = withUpiRef.put("txnId", txnId == null ? JSONObject.NULL : txnId)
            .put("signalKey", emission.signalKey)
            .put("at", emission.at)
            .put("session", emission.session);
         if (emissionJson == null) {
            emissionJson = JSONObject.NULL;
         }
      } else {
         emissionJson = JSONObject.NULL;
      }
      object.put("lastEmission", emissionJson);
      Object historyAt = state.historyAt;
      object.put("historyAt", historyAt == null ? JSONObject.NULL : historyAt);
      // Hints go through writeHint, and its null result is stored as an explicit JSON null.
      Object successHint = writeHint(state.successHint);
      object.put("successHint", successHint == null ? JSONObject.NULL : successHint);
      Object pendingHint = writeHint(state.pendingHint);
      object.put("pendingHint", pendingHint == null ? JSONObject.NULL : pendingHint);
      Object failedHint = writeHint(state.failedHint);
      object.put("failedHint", failedHint == null ? JSONObject.NULL : failedHint);
      Object unresolvedReported = state.unresolvedReported;
      object.put("unresolvedReported", unresolvedReported == null ? JSONObject.NULL : unresolvedReported);
      ((TransactionStore) this.second).updateKey(HashMath.concat("screen.state.", key), object.toString());
   }

   /**
    * In the kind 21 layout, first is the WorkProcessor and second the TaskExecutor. The start
    * runnable is posted to the task thread rather than run on the caller's thread.
    */
   public void scheduleCapture(StartStopToken token, RuntimeExtras extras) {
      ((TaskExecutor) this.second).executeOnTaskThread(new pq(this, token, extras, 6));
   }

   /**
    * Stopping is also posted to the task thread, and the runnable carries the caller's reason
    * code.
    */
   public void cancelCapture(StartStopToken token, int reason) {
      ((TaskExecutor) this.second).executeOnTaskThread(new StopWorkRunnable((WorkProcessor) this.first, token, false, reason));
   }

   /**
    * Formats the resource string with args. If that fails for any reason, the fallback format
    * string is used with the same args. Example: the fallback "%d items" with the argument 3 gives
    * "3 items". An error in the fallback format itself is not caught.
    */
   public String getResourceString(int resId, String fallback, Object... args) {
      try {
         return ((Context) this.first).getString(resId, Arrays.copyOf(args, args.length));
      } catch (Exception e) {
         Object[] copy = Arrays.copyOf(args, args.length);
         return String.format(fallback, Arrays.copyOf(copy, copy.length));
      }
   }

   /**
    * Looks up the token for id without removing it, under the same lock as the other token
    * methods.
    */
   public StartStopToken findFlow(WorkGenerationalId id) {
      StartStopToken token;
      synchronized (this.second) {
         token = ((StartStopTokens) this.first).tokenFor(id);
      }
      return token;
   }

   /**
    * Each map is copied while its own lock is held, and the copies are then walked unlocked, so
    * callbacks do not run while the maps are locked. With mustNotify false, only entries whose
    * Boolean value is true receive the status; with true, all of them do. Pending results are
    * passed the status, and task sources fail with an ApiException built from it.
    */
   public void onResultStatus(boolean mustNotify, Status status) {
      HashMap results;
      synchronized ((Map) this.first) {
         results = new HashMap<>((Map) this.first);
      }
      HashMap sources;
      synchronized ((Map) this.second) {
         sources = new HashMap<>((Map) this.second);
      }
      for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
         if (!mustNotify && !(Boolean) entry.getValue()) {
            continue;
         }
         ((BasePendingResult) entry.getKey()).c(status);
      }
      for (Map.Entry entry : (Set<Map.Entry>) sources.entrySet()) {
         if (!mustNotify && !(Boolean) entry.getValue()) {
            continue;
         }
         ((TaskSource) entry.getKey()).setFailure(new ApiException(status));
      }
   }

   /**
    * Removes this.first, a task source, from the map in the second slot of the machine held in
    * this.second. In the kind 24 layout that is the map onResultStatus fails, so a removed source
    * is not failed again there.
    */
   @Override
   public void a(TaskState state) {
      ((Map) ((CaptureStateMachine) this.second).second).remove((TaskSource) this.first);
   }

   /**
    * Sends one authorization-service request chosen by kind. Kind 27 sends the revoke request with
    * transaction code 3, kind 28 the clear-token request with code 4, and any other kind the
    * authorization request with code 1. t is the connected client, u is the task source the
    * callback completes, this.first is the API and this.second is the request. The parcel holds
    * the callback binder, then the request, then the attribution metadata.
    */
   @Override
   public void accept(Object t, Object u) {
      switch (this.kind) {
         case 27: {
            AuthorizationClient api = (AuthorizationClient) this.first;
            TaskSource source = (TaskSource) u;
            GmsClient client = (IdentityClient) t;
            StatusCallback callback = new StatusCallback(api, source, 1);
            AbstractRemoteProxy service = (AuthorizationServiceProxy) client.p();
            RevokeAccessRequest request = (RevokeAccessRequest) this.second;
            ApiMetadata attribution = EmptyApiMetadata.n();
            Parcel parcel = service.newRequestParcel();
            parcel.writeStrongBinder(callback);
            ParcelHelper.b(parcel, request);
            ParcelHelper.b(parcel, attribution);
            service.transactAndCheck(parcel, 3);
            return;
         }
         case 28: {
            AuthorizationClient api = (AuthorizationClient) this.first;
            TaskSource source = (TaskSource) u;
            GmsClient client = (IdentityClient) t;
            StatusCallback callback = new StatusCallback(api, source, 2);
            AbstractRemoteProxy service = (AuthorizationServiceProxy) client.p();
            ClearTokenRequest request = (ClearTokenRequest) this.second;
            ApiMetadata attribution = EmptyApiMetadata.n();
            Parcel parcel = service.newRequestParcel();
            parcel.writeStrongBinder(callback);
            ParcelHelper.b(parcel, request);
            ParcelHelper.b(parcel, attribution);
            service.transactAndCheck(parcel, 4);
            return;
         }
         default: {
            AuthorizationClient api = (AuthorizationClient) this.first;
            TaskSource source = (TaskSource) u;
            GmsClient client = (IdentityClient) t;
            AuthorizationCallback callback = new AuthorizationCallback(api, source);
            AbstractRemoteProxy service = (AuthorizationServiceProxy) client.p();
            AuthorizationRequest request = (AuthorizationRequest) this.second;
            ApiMetadata attribution = EmptyApiMetadata.n();
            Parcel parcel = service.newRequestParcel();
            parcel.writeStrongBinder(callback);
            ParcelHelper.b(parcel, request);
            ParcelHelper.b(parcel, attribution);
            service.transactAndCheck(parcel, 1);
            return;
         }
      }
   }

   @Override
   public void b(boolean enabled) {
      ((PlatformViewsController) ((PlatformViewsController) this.first).E.l).A = enabled;
   }

   /**
    * Reads at most 50 messages dated strictly between sinceMs and untilMs, oldest first, so later
    * messages in a busy window are not examined. Matches keep the inbox order, and without
    * READ_SMS permission the result is empty.
    */
   @Override
   public List findFromSender(String senderAddress, long sinceMs, long untilMs) {
      Iterable messages = readInbox(sinceMs, untilMs, 50);
      ArrayList matches = new ArrayList<>();
      for (Object item : messages) {
         SmsMessage sms = (SmsMessage) item;
         // A message matches on an exact normalized address, or when StringUtils.equals with true accepts the
         // pair.
         if (!SenderIdParser.normalizeSender(sms.address).equals(senderAddress) && !StringUtils.equals(sms.address, senderAddress, true)) {
            continue;
         }
         matches.add(item);
      }
      return matches;
   }

   @Override
   public void d(io.flutter.view.a textureRegistry) {
      ((PlatformViewsController) this.first).r.a = textureRegistry;
      ((PlatformViewsController2) this.second).p.a = textureRegistry;
   }

   /**
    * Like the other view-id calls here, the id goes first to k on the second controller, and only
    * then is the call forwarded to the first controller.
    */
   @Override
   public void e(int x, double y, double z) {
      ((PlatformViewsController2) this.second).k(x);
      ((PlatformViewsController) this.first).E.e(x, y, z);
   }

   @Override
   public void f(int viewId, int keyCode) {
      ((PlatformViewsController2) this.second).k(viewId);
      ((PlatformViewsController) this.first).E.f(viewId, keyCode);
   }

   /**
    * Returns what the first controller reports for the id, after the second controller has been
    * given the id.
    */
   @Override
   public boolean g(int viewId) {
      ((PlatformViewsController2) this.second).k(viewId);
      return ((PlatformViewsController) this.first).g(viewId);
   }

   /**
    * Gets the base list from the first delegate with a null argument. A negative limit from the
    * source returns that base list unchanged. Otherwise, a limited list built for textColor is
    * combined with the base list through CollectionUtils.plus.
    */
   @Override
   public List h(Integer textColor) {
      List base = ((mw0) this.first).h(null);
      qg1 source = (qg1) this.second;
      int limit = source.v;
      if (limit < 0) {
         return base;
      }
      return CollectionUtils.plus(LimitedItems.of(source, textColor, limit, source.A(source.b, limit)), base);
   }

   @Override
   public void i(PlatformViewCreationRequest request) {
      ((PlatformViewsController) this.first).E.i(request);
      throw null;
   }

   @Override
   public void j(PlatformViewResizeRequest viewSize, BufferResizedCallback permissions) {
      ((PlatformViewsController2) this.second).k(viewSize.a);
      ((PlatformViewsController) this.first).E.j(viewSize, permissions);
   }

   @Override
   public void k(int viewId) {
      ((PlatformViewsController2) this.second).k(viewId);
      ((PlatformViewsController) this.first).k(viewId);
   }

   @Override
   public void l(int viewId) {
      ((PlatformViewsController2) this.second).k(viewId);
      ((PlatformViewsController) this.first).E.l(viewId);
   }

   /**
    * Calls m on the first controller before the second.
    */
   @Override
   public void m() {
      ((PlatformViewsController) this.first).m();
      ((PlatformViewsController2) this.second).m();
   }

   @Override
   public void n(PlatformViewTouch size) {
      ((PlatformViewsController2) this.second).k(size.a);
      ((PlatformViewsController) this.first).E.n(size);
   }

   /**
    * An unregistered view type fails at once with an IllegalStateException that names the type.
    */
   @Override
   public void o(PlatformViewCreationRequest request) {
      PlatformViewRegistry registry = ((PlatformViewsController2) ((PlatformViewsController2) this.second).x.l).k;
      String viewType = (String) request.m;
      if (registry.a.get(viewType) == null) {
         throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
      }
      throw new ClassCastException();
   }

   /**
    * Kind 0 handles the share channel, and every other kind handles the take-shared channel.
    */
   @Override
   public void onMethodCall(CommandArgs call, MethodResult result) {
      switch (this.kind) {
         case 0: {
            Object arguments = call.arguments;
            // Non-map arguments go to Check.fail, and no result is stored.
            if (arguments instanceof Map) {
               ShareSuccessManager log = (ShareSuccessManager) this.second;
               AtomicBoolean shareInProgress = log.l;
               // In both branches the new result becomes the pending one, the in-progress flag
               // ends as false and a static field of SharePlusPendingIntent is reset to an empty
               // string. Only when no share was marked in progress is an older pending result
               // first answered with the unavailable value.
               if (shareInProgress.compareAndSet(true, false)) {
                  SharePlusPendingIntent.a = "";
                  shareInProgress.set(false);
                  log.k = (m20) result;
               } else {
                  m20 pending = log.k;
                  if (pending != null) {
                     pending.success("dev.fluttercommunity.plus/share/unavailable");
                  }
                  SharePlusPendingIntent.a = "";
                  shareInProgress.set(false);
                  log.k = (m20) result;
               }

               // Only "share" starts the coroutine with the config, the arguments map and a
               // callback tied to this result. Other methods are answered notImplemented after the
               // result has already been stored as pending.
               if (call.method.equals("share")) {
                  Share config = (Share) this.first;
                  Map map = (Map) arguments;
                  bn callback = new bn(5, this, (m20) result);
                  CoroutineLauncher.launch((ScopeProvider) config.d, null, null, new CoroutineBlock(config, callback, map, null, 9), 3);
               } else {
                  ((m20) result).notImplemented();
               }
            } else {
               Check.fail("Map arguments expected");
            }
            return;
         }
         default:
            // For kind 13, "takeShared" returns what ShareIntake produces for the context. Any
            // Throwable is logged and answered with null, so the caller gets an empty result
            // instead of an error.
            if (call.method.equals("takeShared")) {
               try {
                  Context context = (Context) this.first;
                  Map shared = ShareIntake.takeSharedItem(context);
                  ((m20) result).success(shared);
               } catch (Throwable e) {
                  Log.w("ShareChannel", "takeShared failed", e);
                  ((m20) result).success(null);
               }
            } else {
               ((m20) result).notImplemented();
            }
            return;
      }
   }

   @Override
   public void reply(Object reply) {
      // Removes the acknowledged configuration from the shared queue. this.first is the sent
      // configuration and this.second is the holder of the queue.
      ConfigurationQueue queueHolder = (ConfigurationQueue) this.second;
      ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) queueHolder.l;
      SentConfiguration configuration = (SentConfiguration) this.first;
      queue.remove(configuration);
      if (!((ConcurrentLinkedQueue) queueHolder.l).isEmpty()) {
         Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + configuration.a);
      }
   }

   @Override
   public void s(int viewId) {
      ((PlatformViewsController2) this.second).k(viewId);
      ((PlatformViewsController) this.first).E.s(viewId);
   }

   /**
    * Kind 6 renders the target's simple class name, then the name=value entries added by add, in
    * insertion order, comma-separated inside braces. Example: a target of class Foo, after add(1,
    * "x") and add(null, "y"), gives "Foo{x=1, y=null}"; with no entries the result is "Foo{}".
    * Other kinds use Object.toString.
    */
   @Override
   public String toString() {
      switch (this.kind) {
         case 6: {
            StringBuilder builder = new StringBuilder(100);
            builder.append(this.second.getClass().getSimpleName());
            builder.append('{');
            ArrayList entries = (ArrayList) this.first;
            int size = entries.size();
            for (int i = 0; i < size; i++) {
               builder.append((String) entries.get(i));
               if (i < size - 1) {
                  builder.append(", ");
               }
            }
            return builder.append('}').toString();
         }
         default:
            return super.toString();
      }
   }

   @Override
   public long v(PlatformViewCreationRequest request) {
      ((PlatformViewsController) this.first).E.v(request);
      throw null;
   }

   /**
    * Reports false when the second controller has no FlutterJNI yet. Otherwise asks the engine
    * whether surface control is enabled.
    */
   @Override
   public boolean w() {
      FlutterJNI jni = ((PlatformViewsController2) this.second).n;
      return jni == null ? false : jni.IsSurfaceControlEnabled();
   }

   /**
    * Decodes the message with the channel's codec, then hands the call to the handler in
    * this.first with a reply wrapper. A RuntimeException from the handler is logged under the
    * channel's name and answered with an error envelope holding the message and stack trace, so
    * the caller still gets a reply. A decoding failure happens before the try and is not caught
    * here.
    */
   @Override
   public void onMessage(ByteBuffer message, BinaryReply reply) throws IOException {
      MethodChannel channel = (MethodChannel) this.second;
      MethodCodec codec = channel.codec;
      CommandArgs call = codec.decodeMethodCall(message);
      try {
         ((CallHandler) this.first).onMethodCall(call, new m20(1, this, reply));
      } catch (RuntimeException e) {
         Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e);
         reply.reply(codec.encodeErrorEnvelopeWithStacktrace(e.getMessage(), Log.getStackTraceString(e)));
      }
   }

   /**
    * Used only by kind 6: appends "name=value" to the entry list, with the value rendered by
    * String.valueOf so that null becomes "null". The builder is sized exactly for the name, one
    * "=" and the text.
    */
   public void add(Object value, String name) {
      int nameLength = name.length();
      String text = String.valueOf(value);
      int textLength = text.length();
      String entry = new StringBuilder(nameLength + 1 + textLength).append(name).append("=").append(text).toString();
      ((ArrayList) this.first).add(entry);
   }

   /**
    * Stores first and second in that order. The boolean only tells this overload apart and is not
    * read.
    */
   public CaptureStateMachine(int kind, Object first, Object second, boolean unused) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Kind 6 starts with an empty entry list, which add fills and toString prints with the target's
    * class name.
    */
   public CaptureStateMachine(Object target) {
      this.kind = 6;
      this.second = target;
      this.first = new ArrayList<>();
   }

   /**
    * Kind 14 registers a preference listener on the plugin's preference file, then copies a stored
    * callback dispatcher handle into the callback store. -1 is the default when the key is absent,
    * and in that case the store is left untouched.
    */
   public CaptureStateMachine(Context context, WorkmanagerState callbackStore) {
      this.kind = 14;
      this.first = context;
      this.second = callbackStore;
      f8 listener = new f8(3, this);
      SharedPreferences preferences = context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE);
      // The field holds the same reference that is registered on the next line.
      this.preferenceListener = listener::e;
      preferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);
      SharedPreferences handlePreferences = context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE);
      long handle = handlePreferences.getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L);
      if (handle != -1L) {
         ((CallbackHandleStore) callbackStore.a).m = handle;
      }
   }

   public CaptureStateMachine(Share config, ShareSuccessManager logger) {
      this.kind = 0;
      this.first = config;
      this.second = logger;
   }

   /**
    * Kind 11 is used by the screen-state methods, which read this.second as the TransactionStore.
    */
   public CaptureStateMachine(ResultBlock clock, TransactionStore store) {
      this.kind = 11;
      this.first = clock;
      this.second = store;
   }

   /**
    * Kind 3 gives the channel a handler built around this instance while the constructor is still
    * running.
    */
   public CaptureStateMachine(aq0 delegate, c91 channel) {
      this.kind = 3;
      this.first = delegate;
      this.second = channel;
      channel.l = new d30(15, this);
   }

   /**
    * Kind 4 keeps the file named after name in first and the shared default file in second, the
    * order getStoredString reads them in.
    */
   public CaptureStateMachine(Context context, String name) {
      this.kind = 4;
      this.first = context.getSharedPreferences("FlutterSecureStorageConfiguration:" + name, Context.MODE_PRIVATE);
      this.second = context.getSharedPreferences("FlutterSecureStorageConfiguration", Context.MODE_PRIVATE);
   }

   /**
    * Kind 13 keeps the application context rather than the activity, so holding it does not keep
    * the activity alive. The handler is registered before this.second is set, which does no harm
    * here because this kind's onMethodCall branch reads only this.first.
    */
   public CaptureStateMachine(MainActivity activity, DartMessenger messenger) {
      this.kind = 13;
      this.first = activity.getApplicationContext();
      MethodChannel channel = new MethodChannel(messenger, "moneytracker/share");
      channel.setMethodCallHandler(this);
      this.second = channel;
   }

   /**
    * Kind 19 is used by postWatchNotification, and watchActionIntent reads the Context from first.
    */
   public CaptureStateMachine(Context context, PaymentNotifier gate) {
      this.kind = 19;
      this.first = context;
      this.second = gate;
   }

   /**
    * Kind 15 holds the Context for the SMS provider and the clock that catchUpInbox reads as now.
    */
   public CaptureStateMachine(Context context, ResultBlock clock) {
      this.kind = 15;
      this.first = context;
      this.second = clock;
   }

   public CaptureStateMachine(d30 handler) {
      this.kind = 20;
      t6 pending = new t6(11);
      this.first = handler;
      this.second = pending;
   }

   /**
    * Kind 21: scheduleCapture and cancelCapture post to the executor, and cancelCapture also hands
    * the processor to its runnable.
    */
   public CaptureStateMachine(WorkProcessor processor, TaskExecutor executor) {
      this.kind = 21;
      this.first = processor;
      this.second = executor;
   }

   /**
    * Parameters arrive as second, then first, which is the reverse of the four-argument
    * constructor. Moving a call site from one constructor to the other without reordering its
    * arguments swaps the slots.
    */
   public CaptureStateMachine(int kind, Object second, Object first) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   /**
    * Kind 16 uses a fresh Object as the lock for the token methods.
    */
   public CaptureStateMachine(StartStopTokens tokens) {
      this.kind = 16;
      this.first = tokens;
      this.second = new Object();
   }

   /**
    * Kind 10 leaves second null and does not keep the channel. Only the handler registered on the
    * channel holds a reference back to this instance.
    */
   public CaptureStateMachine(DartExecutor messenger, PackageManager packageManager) {
      this.kind = 10;
      d30 handler = new d30(18, this);
      this.first = packageManager;
      new MethodChannel(messenger, "flutter/processtext", StandardMethodCodec.INSTANCE).setMethodCallHandler(handler);
   }

   /**
    * Kind 17 binds the text-input channel and every other kind the platform channel, both with the
    * JSON codec. The channel goes into first, and second stays null.
    */
   public CaptureStateMachine(DartExecutor messenger, int kind) {
      this.kind = kind;
      switch (kind) {
         case 17: {
            yh1 handler = new yh1(3, this);
            MethodChannel channel = new MethodChannel(messenger, "flutter/textinput", JSONMethodCodec.INSTANCE);
            this.first = channel;
            channel.setMethodCallHandler(handler);
            return;
         }
         default: {
            DartMessenger handler = new DartMessenger(22, this);
            MethodChannel channel = new MethodChannel(messenger, "flutter/platform", JSONMethodCodec.INSTANCE);
            this.first = channel;
            channel.setMethodCallHandler(handler);
            return;
         }
      }
   }

   /**
    * Kind 22 keeps the WorkScheduler instance for this context, which is what enqueueExpedited and
    * enqueuePeriodic enqueue into.
    */
   public CaptureStateMachine(Context context) {
      this.kind = 22;
      this.first = context;
      this.second = WorkScheduler.getInstance(context);
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so no check happens at run time and the original throwable
      // propagates as it is. The RuntimeException return type lets callers write throw
      // sneakyThrow(...) to end a branch.
      throw (T) thrown;
   }
}
