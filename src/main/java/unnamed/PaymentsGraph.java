/*
 * Connects the payment-tracking components to one Android context and drives their background
 * work. The constructor opens a SQLite-backed TransactionStore and starts a "payments"
 * HandlerThread. If the database is corrupt, it moves the files aside and reopens; on other SQLite
 * errors, or if the reopen fails, it uses an in-memory store. Jobs posted through the handler run
 * one at a time on that thread, and runGuarded logs their failures and resets a corrupt store on
 * that thread. tick() sweeps the store: deferred notification copies, pending SMS rescans,
 * unresolved on-screen flows, prompts, suggestions, dismissals, expiry and pruning. It ends with
 * scheduleTick(), which posts the next handler callback and enqueues a unique background job.
 * lastTickAt, tickScheduled and scheduledTickAt are shared between tick() and scheduleTick().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import dev.vicky.moneytracker.payments.work.PaymentsTickWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentsGraph {

	public final SettingsHolder notifier;
	public final PaymentSnapshotStore snapshotStore;
	public final DiagnosticsLog diagnostics;
	public final TransactionStore store;
	public final ActivePaymentsSync widgetUpdater;
	public final CutoffTimes timing;

	public final TransactionProcessor pipeline;

	public final PaymentHealthReporter tickHelper;
	public final IntTask tickTask;
	public final PaymentNotifier engine;
	public final CaptureStateMachine screenTracker;
	public final Context context;
	public final ContextHolder holder;
	public final IconMap iconMap;
	public final ResultBlock clock;
	public final Handler handler;
	/**
	 * Volatile because it can be set from another thread; notifyStatusChanged reads it once into a
	 * local so the null check and the send use the same listener.
	 */
	public volatile StatusListener listener;
	/**
	 * Clock time at the start of the most recent tick; scheduleTick uses it to hold an overdue
	 * wake back by one second.
	 */
	public long lastTickAt;
	/**
	 * True while tickTask is posted on the handler. tick() clears it on entry, and scheduleTick
	 * clears it when nothing is due, so the next scheduleTick reposts.
	 */
	public boolean tickScheduled;
	public final AtomicBoolean running;

	/**
	 * Wake time for which the background job was last enqueued, or null when none is pending. A
	 * repost for the same wake time therefore does not enqueue the job again.
	 */
	public Long scheduledTickAt;

	public PaymentsGraph(
			Context context,
			ContextHolder holder,
			IconMap iconMap,
			ContextHolder targets
	) {
		this.context = context;
		this.holder = holder;
		this.iconMap = iconMap;
		this.clock = WallClock.INSTANCE;
		this.timing = new CutoffTimes();

		this.notifier = new SettingsHolder(context);
		this.snapshotStore = new PaymentSnapshotStore(context);

		// Built before the store because every store failure below is reported through it.
		this.diagnostics =
				new DiagnosticsLog(
				new File(
						context
								.getNoBackupFilesDir(),
						"payments-diag"
				),
				clock,
				new ServiceTaskCallable(
						this,
						7
				)
		);

		TransactionStore candidate;
		PaymentsDatabaseHelper firstDb = null;
		try {
			PaymentsDatabaseHelper db =
					new PaymentsDatabaseHelper(context);
			firstDb = db;
			SqlitePaymentStore sqliteTransactionStore = new SqlitePaymentStore();
			sqliteTransactionStore.dbHelper = db;
			candidate = sqliteTransactionStore;
			// A read through the new store makes an unusable database throw here, inside the try,
			// rather than on the first real use.
			candidate.findNameFor("probe");
		} catch (SQLiteDatabaseCorruptException e) {
			// The files are moved aside before reopening so the new PaymentsDatabaseHelper starts empty
			// instead of reopening the corrupt file.
			if (firstDb != null) {
				// Releases the first helper before its files are renamed underneath it.
				firstDb.close();
			}
			// The returned clock time is both the suffix of the renamed files and the value stored
			// as status.storeResetAt in the fresh database.
			long resetAt = moveCorruptStoreAside();
			diagnostics.event(
					"store_reset",
					Collections.singletonMap("error", e.getClass()
							.getSimpleName())
			);
			try {
				PaymentsDatabaseHelper db = new PaymentsDatabaseHelper(
						PaymentsGraph
								.this.context
				);
				SqlitePaymentStore sqliteTransactionStore = new SqlitePaymentStore();
				sqliteTransactionStore.dbHelper = db;
				candidate = sqliteTransactionStore;
				candidate.updateKey(
						"status.storeResetAt",
						String.valueOf(resetAt)
				);
			} catch (Exception retry) {
				diagnostics.event(
						"store_error",
						Collections
								.singletonMap(
										"error",
										retry
												.getClass()
												.getSimpleName()
								)
				);
				// If the reopened database also fails, the graph keeps working on an in-memory
				// store for this process.
				candidate = new MemoryTransactionStore();
			}
		} catch (SQLiteException e) {
			diagnostics.event(
					"store_error",
					Collections
							.singletonMap(
									"error",
									e.getClass()
											.getSimpleName()
							)
			);
			candidate = new MemoryTransactionStore();
		}
		// The field is final, so a later reset (resetStore) swaps the helper inside the
		// SqlitePaymentStore instead of replacing this reference.
		this.store = candidate;

		// A single worker thread; everything posted to handler runs in posting order on this
		// looper.
		HandlerThread thread =
				new HandlerThread("payments");
		thread.start();
		this.handler =
				new Handler(thread.getLooper());

		this.engine =
				new PaymentNotifier(
						context,
						holder,
						iconMap,
						new ServiceTaskCallable(
								this,
								8
						),
						new FactsNotifier(this, 0),
						targets
				);

		OrderDispatcher reply =
				new OrderDispatcher(context);

		screenTracker =
				new CaptureStateMachine(context, clock);

		// Receives the store chosen above, so the pipeline uses whichever of the SQLite or
		// in-memory stores won.
		this.pipeline =
				new TransactionProcessor(
				store,
				clock,
				ZoneHolder.ZONE,
				new ServiceTaskCallable(
						this,
						9
				),
				new ServiceTaskCallable(
						this,
						10
				),
				engine,
				reply,
				diagnostics,
				timing,
				screenTracker,
				new UsageSessionSource(context),
				new ServiceTaskCallable(
						this,
						11
				),
				new ServiceTaskCallable(
						this,
						12
				),
				new FactsNotifier(
						this,
						1
				)
		);
		this.widgetUpdater =
				new ActivePaymentsSync(
						pipeline,
						engine,
						timing
				);

		this.tickHelper =
				new PaymentHealthReporter(this);
		// tickTask is the runnable that scheduleTick posts and cancels on the handler; reusing one
		// instance lets removeCallbacks find it.
		this.tickTask =
				new IntTask(20, this);
		this.running = new AtomicBoolean(false);
	}

	/**
	 * Acts only on a setup that was started (setupStartedAt set) but neither enabled nor disabled
	 * by the owner. In that case it passes ActionDispatcher(25) to the settings holder and then
	 * notifies status listeners; otherwise it does nothing.
	 */
	public final void clearPendingJustPaid() {
		final ActionDispatcher req =
				new ActionDispatcher(25);
		SettingsHolder settingsHolder = notifier;
		JustPaidConfig s =
				settingsHolder.current();
		if (s.setupStartedAt != null
				&& !s.enabled
				&& !s.ownerDisabled) {
			settingsHolder.update(req);
			notifyStatusChanged();
		}
	}

	/**
	 * Consumes results the home widget left in its shared preferences. Each "pay_result_" entry is
	 * applied once and then removed along with its "home_widget.double." twin. After that, a
	 * "pay_snapshot" entry, if present, is applied.
	 */
	public final void drainWidgetPreferences() {
		SharedPreferences prefs =
				context.getSharedPreferences(
						"HomeWidgetPreferences",
						Context.MODE_PRIVATE
				);
		// Read once; the snapshot key checked at the end is looked up in this same map, not
		// re-read after the removals.
		Map<String, ?> all =
				prefs.getAll();

		Map<String, Object> destination =
				new LinkedHashMap();

		for (Map.Entry<String, ?> entry :
				all.entrySet()) {
			if (entry.getKey().startsWith(
					"pay_result_"
			)) {
				destination.put(
						entry.getKey(),
						entry.getValue()
				);
			}
		}

		List<Pair> pairs =
				new ArrayList();
		Iterator<Map.Entry<String, Object>>
				collectionIterator =
				destination
						.entrySet()
						.iterator();

		while (collectionIterator.hasNext()) {
			Map.Entry<String, Object>
					element =
					collectionIterator
							.next();
			String key = element.getKey();
			Object value =
					element.getValue();
			// Entries whose value is not a String are neither applied nor removed, so they stay in
			// the preferences.
			String text =
					value instanceof String
							? (String) value
							: null;
			Pair first = null;
			if (text != null) {
				try {
					JSONObject obj =
							new JSONObject(text);
					NotificationPayload payload =
							JsonCodec2
									.orderFromJson(obj);
					first =
							new Pair(
									key,
									payload
							);
				} catch (Exception e) {
					// Unparseable results are dropped so they are not retried forever.
					prefs.edit()
							.remove(key)
							.remove(
									"home_widget.double."
											+ key
							)
							.commit();
				}
			}
			if (first != null) {
				pairs.add(first);
			}
		}

		// Results are applied in the order given by ComparatorFactory(22), not in the preferences'
		// iteration order.
		List<Pair> sorted =
				(List<Pair>) CollectionUtils
						.sortedWith(
								pairs,

								new ComparatorFactory(
										22
								)
						);
		Iterator<Pair> iterator =
				sorted.iterator();
		while (iterator.hasNext()) {
			Pair next = iterator.next();
			String key = (String) next.first;
			NotificationPayload payload =
					(NotificationPayload) next.second;

			// runGuarded swallows failures, so the removal below always runs. A result whose
			// application throws is dropped rather than retried, and commit writes each removal
			// before the next result is applied.
			runGuarded("applyOrderResult", new PaymentTask(9, this, payload));
			prefs.edit()
					.remove(key)
					.remove(
							"home_widget.double."
									+ key
					)
					.commit();
		}

		Object result =
				all.get("pay_snapshot");
		String wire =
				result instanceof String
						? (String) result
						: null;
		if (wire != null) {
			// Pending payments are rematched and the widget refreshed only when applySnapshot
			// reports a change. The snapshot key is removed either way.
			if (snapshotStore.applySnapshot(wire)) {
				pipeline.rematchPending();
				WidgetUpdateScheduler.requestWidgetUpdate(this);
			}
			prefs.edit()
					.remove("pay_snapshot")
					.remove(
							"home_widget.double.pay_snapshot"
					)
					.commit();
		}
	}

	/**
	 * Requests a widget update and, if a listener is attached, sends it a one-entry map {"type":
	 * "status"}.
	 */
	public final void notifyStatusChanged() {
		WidgetUpdateScheduler
				.requestWidgetUpdate(this);

		StatusListener statusListener =
				PaymentsGraph.this.listener;
		if (statusListener
				!= null) {
			statusListener.send(
					Collections.<String, Object>singletonMap("type", "status")
			);
		}
	}

	/**
	 * Runs the block on the calling thread and never rethrows. Corruption is recorded and triggers
	 * a store reset. Any other Throwable, including Errors, is logged and recorded under the given
	 * name.
	 */
	public final void runGuarded(
			final String what,
			final ResultBlock block
	) {
		Handler h =
				handler;
		DiagnosticsLog analytics = diagnostics;
		try {
			block.get();
		} catch (SQLiteDatabaseCorruptException corrupt) {
			analytics.error(
					what,
					corrupt
			);
			try {
				// The store is only swapped on the worker thread.
				if (ObjectUtils.areEqual(
						Looper.myLooper(),
						h.getLooper()
				)) {
					resetStore(
							corrupt
					);
				} else {
					h.post(
							new QueueTask(28, this, corrupt)
					);
				}
			} catch (Throwable rt) {
				// A failing reset is only logged, so a guarded caller still returns normally.
				Log.w("PaymentsGraph", "store reset failed", rt);
			}
		} catch (Throwable t) {
			Log.w("PaymentsGraph", what.concat(" failed"), t);
			analytics.error(what, t);
		}
	}

	/**
	 * Renames payments.db and its "-wal" and "-shm" companions to
	 * "payments.db.corrupt-<now><suffix>" in the same directory. With now = 5000, the WAL file
	 * becomes "payments.db.corrupt-5000-wal" and the main file "payments.db.corrupt-5000".
	 */
	public final long moveCorruptStoreAside() {
		long now =
				((Number)
						PaymentsGraph
								.this.clock.get())
						.longValue();
		File dbFile =
				PaymentsGraph.this.context.getDatabasePath("payments.db");
		try {
			Iterator<String> iterator =
					((List<String>) CollectionUtils.listOf(
					new String[]{"", "-wal", "-shm"}
			)).iterator();

			while (iterator.hasNext()) {
				String element =
						iterator.next();

				File file =
						new File(
								dbFile.getPath()
										+ element
						);
				// Missing companions are skipped, and a false result from renameTo is ignored.
				if (file.exists()) {
					file.renameTo(
							new File(
									dbFile
											.getParentFile(),
									"payments.db.corrupt-"
											+ now
											+ element
							)
					);
				}
			}
		} catch (Exception e) {
			// A failure here is only logged; the time is still returned, so callers go on to
			// reopen.
			Log.w(
					"PaymentsGraph",
					"Moving the corrupt store aside failed",
					e
			);
		}
		return now;
	}

	/**
	 * Returns immediately; the block runs later on the payments thread, wrapped in QueueTask(27).
	 */
	public final void postJob(
			ResultBlock block
	) {
		handler.post(
				new QueueTask(27, this, block)
		);
	}

	/**
	 * Acts only when the current store is SQLite-backed; an in-memory store is left untouched.
	 */
	public final void resetStore(
			SQLiteDatabaseCorruptException cause
	) {
		TransactionStore currentStore =
				PaymentsGraph.this.store;
		SqlitePaymentStore sqliteStore =
				currentStore instanceof SqlitePaymentStore
						? (SqlitePaymentStore) currentStore
						: null;
		if (sqliteStore != null) {
			// The helper is closed before the files are moved, so no open connection keeps writing
			// to the renamed files.
			sqliteStore.dbHelper.close();
			long resetAt =
					moveCorruptStoreAside();
			diagnostics.event(
					"store_reset",
					Collections.singletonMap("error", cause.getClass().getSimpleName())
			);
			try {
				PaymentsDatabaseHelper newDb =
						new PaymentsDatabaseHelper(
								context
						);
				try {
					// Closes the old helper a second time after the replacement exists; any error
					// from that close is ignored.
					sqliteStore.dbHelper.close();
				} catch (Exception e) {
				}
				sqliteStore.dbHelper = newDb;
				sqliteStore.updateKey(
						"status.storeResetAt",
						String.valueOf(resetAt)
				);
			} catch (Exception cause2) {
				// If the new helper cannot be built, the failure is recorded and the store keeps
				// its previous helper.
				diagnostics.error("store_reset", cause2);
			}
		}
	}

	/**
	 * Schedules the next tick from pipeline.nextWakeAt(). No wake cancels the posted callback and
	 * clears the schedule state. Otherwise the callback is reposted whenever the wake time changed
	 * or nothing is posted, and the background job is re-enqueued only when the wake time differs
	 * from scheduledTickAt.
	 */
	public final void scheduleTick() {

		Long wake =
				pipeline.nextWakeAt();
		final IntTask drain =
				tickTask;
		Handler h =
				handler;
		if (wake
				== null) {
			h.removeCallbacks(
					drain
			);
			tickScheduled =
					false;
			scheduledTickAt = null;
			return;
		}

		long at = wake;
		Long schedAt =
				scheduledTickAt;
		if (schedAt
				== null
				|| at
				!= schedAt
				|| !tickScheduled) {
			long nowMs =
					((Number)
							clock.get())
							.longValue();
			// Example: wake 10000, now 12000 gives delay 0. If lastTickAt is 11500, the gap of 500
			// is under 1000, so the delay becomes 1000.
			long delay =
					Math.max(
							0L,
							wake - nowMs
					);

			// An overdue wake right after a tick waits a second instead of spinning.
			if (delay
					== 0L
					&& nowMs
					- lastTickAt
					< 1000L) {
				delay = 1000L;
			}

			h.removeCallbacks(
					drain
			);
			// The clock-based delay is converted to an uptime target because postAtTime measures
			// time on the uptimeMillis clock.
			h.postAtTime(
					drain,
					SystemClock
							.uptimeMillis()
							+ delay
			);

			tickScheduled =
					true;

			// After a tick, tickScheduled is false, so the callback is reposted. If nextWakeAt is
			// unchanged, this check skips re-enqueuing the job.
			long wakeAt = wake;
			Long scheduled =
					PaymentsGraph.this.scheduledTickAt;
			if (scheduled == null
					|| wakeAt != scheduled) {

				scheduledTickAt =
						wake;
				try {
					Context ctx =
							PaymentsGraph.this.context;
					// The job is set to start 2 s after the handler callback.
					JobSpecImpl request =
							(JobSpecImpl) ((IdleJobBuilder)
									new IdleJobBuilder(
											PaymentsTickWorker.class
									)
											.setInitialDelay(
													Math.max(
															0L,
															delay
																	+ 2000L
													),
													TimeUnit.MILLISECONDS
											))
									.build();
					Context appCtx =
							ctx.getApplicationContext();
					// REPLACE under a fixed unique name keeps at most one pending job; each new
					// wake time replaces the previous one.
					WorkScheduler.getInstance(
							appCtx
					).enqueueUniqueWork(
							"moneytracker.payments.native.tick",
							ExistingPolicy.REPLACE,
							request
					);
				} catch (Throwable t) {
					diagnostics.error(
							"scheduleTick",
							t
					);
				}
			}
		}
	}

	/**
	 * Clears tickScheduled and stamps lastTickAt first, so scheduleTick at the end sees a fresh
	 * state. The phases then run in a fixed order, and any failure aborts the remaining phases.
	 */
	public final void tick() {
		try {
			tickScheduled =
					false;
			lastTickAt =
					((Number)
							PaymentsGraph.this.clock.get())
							.longValue();

			TransactionProcessor p =
					pipeline;
			MessageHandler messages = p.notifier;
			PaymentRecordFactory legs = p.recordFactory;
			long now = p.now();
			CutoffTimes pipelineTiming = p.timing;
			HashMap pendingCopies = p.pendingSmsCandidates;
			TransactionStore txStore = p.store;

			// Deferred notification copies: match them against stored rows or record them on their own.
			Iterator syntheticRetryIterator =
					txStore.listSimple("nls.copy.")
							.iterator();
			while (syntheticRetryIterator.hasNext()) {
				String entryKey =
						(String) syntheticRetryIterator.next();
				String currency = "INR";
				JSONObject obj;
				try {
					String raw = txStore.findNameFor(entryKey);
					if (raw == null) {
						continue;
					}
					obj = new JSONObject(raw);
				} catch (Exception e) {
					txStore.updateKey(entryKey, null);
					continue;
				}
				if (obj.optLong("due") > now) {
					continue;
				}
				String sigKey =
						obj.optString("sigKey");
				String header =
						obj.optString("header");
				long at =
						obj.optLong("at");
				int tries =
						obj.optInt("tries");

				Pair pending =
						(Pair) pendingCopies.get(sigKey);
				ParseSuccess cached;
				// The parse is taken from the pipeline's in-memory pendingSmsCandidates by sigKey.
				// If it is missing there, for example after a restart, it is rebuilt from the
				// stored "parsed" object.
				if (pending == null
						|| (cached = (ParseSuccess) pending.second) == null) {
					JSONObject pj =
							obj.optJSONObject("parsed");
					if (pj != null) {
						Pair reparsed;
						try {
							String currencyCode = JsonCodec2.optStringOrNull(pj, "currency");
							if (currencyCode != null) {
								currency = currencyCode;
							}

							PaymentDirection direction;
							IndexedIterator directions = new IndexedIterator(1, PaymentDirection.values());
							while (true) {
								if (!directions.hasNext()) {
									// A direction code that matches no PaymentDirection throws
									// here. The catch below turns that into a null parse, while
									// unknown kind and instrument codes fall back to UNKNOWN.
									throw new NoSuchElementException("Collection contains no element matching the predicate.");
								}
								PaymentDirection candidate = (PaymentDirection) directions.next();
								if (candidate.code.equals(JsonCodec2.optStringOrNull(pj, "direction"))) {
									direction = candidate;
									break;
								}
							}

							PaymentKind kind = null;
							IndexedIterator kinds = new IndexedIterator(1, PaymentKind.values());
							while (kinds.hasNext()) {
								PaymentKind candidate = (PaymentKind) kinds.next();
								if (candidate.code.equals(JsonCodec2.optStringOrNull(pj, "kind"))) {
									kind = candidate;
									break;
								}
							}
							if (kind == null) {
								kind = PaymentKind.UNKNOWN;
							}

							long amountMinor = pj.getLong("amountMinor");
							AmountEntry amount = new AmountEntry(amountMinor, currency);

							Instrument instrument = null;
							IndexedIterator instruments = new IndexedIterator(1, Instrument.values());
							while (instruments.hasNext()) {
								Instrument candidate = (Instrument) instruments.next();
								if (candidate.code.equals(JsonCodec2.optStringOrNull(pj, "instrument"))) {
									instrument = candidate;
									break;
								}
							}
							if (instrument == null) {
								instrument = Instrument.UNKNOWN;
							}

							String mask = JsonCodec2.optStringOrNull(pj, "mask");
							String bank = JsonCodec2.optStringOrNull(pj, "bank");
							String payee = JsonCodec2.optStringOrNull(pj, "payee");
							String vpa = JsonCodec2.optStringOrNull(pj, "vpa");
							String upiRef = JsonCodec2.optStringOrNull(pj, "upiRef");
							String txnRef = JsonCodec2.optStringOrNull(pj, "txnRef");

							Number balance = JsonCodec2.optLongOrNull(pj, "balanceMinor");
							AmountEntry balanceMoney;
							if (balance != null) {
								balanceMoney = new AmountEntry(balance.longValue(), currency);
							} else {
								balanceMoney = null;
							}

							Number time = JsonCodec2.optLongOrNull(pj, "time");
							LastCapture when;
							if (time != null) {
								long timeMs = time.longValue();
								DatePrecision precision = null;
								IndexedIterator precisions = new IndexedIterator(1, DatePrecision.values());
								while (precisions.hasNext()) {
									DatePrecision candidate = (DatePrecision) precisions.next();
									if (candidate.code.equals(JsonCodec2.optStringOrNull(pj, "timePrecision"))) {
										precision = candidate;
										break;
									}
								}
								if (precision != null) {
									// A timestamp is kept only with a recognised timePrecision;
									// otherwise the parsed time is null.
									when = new LastCapture(timeMs, precision);
								} else {
									when = null;
								}
							} else {
								when = null;
							}

							AccountKind hint = null;
							IndexedIterator hints = new IndexedIterator(1, AccountKind.values());
							while (hints.hasNext()) {
								AccountKind candidate = (AccountKind) hints.next();
								if (candidate.code.equals(JsonCodec2.optStringOrNull(pj, "hint"))) {
									hint = candidate;
									break;
								}
							}

							// Confidence defaults to 0.75, trust to NONE, and the currency to
							// "INR" when absent.
							double confidence = pj.optDouble("confidence", 0.75);
							ParsedTransaction parsedTx = new ParsedTransaction(direction, kind, amount, instrument,
									mask, bank, payee, vpa, upiRef, txnRef, balanceMoney, when, hint, confidence);
							SenderTrust trust = JsonCodec2.parseTrust(JsonCodec2.optStringOrNull(pj, "trust"));
							if (trust == null) {
								trust = SenderTrust.NONE;
							}
							reparsed = new Pair(parsedTx, trust);
						} catch (Exception e) {
							reparsed = null;
						}
						if (reparsed != null) {
							cached = new ParseSuccess((ParsedTransaction) reparsed.first, (SenderTrust) reparsed.second);
						} else {
							cached = null;
						}
					} else {
						cached = null;
					}
				}

				if (cached != null) {
					String chash = obj.optString("hash");
					// If an SMS-derived row already matches, the notification's signal row is
					// re-inserted as an "sms_copy" linked to that row's payment, and the deferred
					// entry and cached parse are removed.
					SignalRow existing = p.findSmsCopy(chash, header, cached.parsed, at);
					if (existing != null) {
						SignalRow record = txStore.findByName(sigKey);
						if (record != null) {
							long existingId = existing.id;
							txStore.insert(SignalRow.copy(record, 0L, existing.paymentId, existingId, "sms_copy", 249851));
						}
						txStore.updateKey(entryKey, null);
						pendingCopies.remove(sigKey);
						continue;
					}

					// Let SMS received around the same time claim the event before matching again.
					SmsSource smsIndex = p.smsSource;
					// Replays SMS from the same sender between 5 min before and 1 min after the
					// notification time, then tries the match again.
					for (SmsMessage sms : (List<SmsMessage>) smsIndex.findFromSender(header, at - 300000L, at + 60000L)) {
						p.onSms(sms, true);
					}

					String chash2 = obj.optString("hash");
					SignalRow matched = p.findSmsCopy(chash2, header, cached.parsed, at);
					if (matched != null) {
						SignalRow record = txStore.findByName(sigKey);
						if (record != null) {
							long matchedId = matched.id;
							txStore.insert(SignalRow.copy(record, 0L, matched.paymentId, matchedId, "sms_copy", 249851));
						}
						txStore.updateKey(entryKey, null);
						pendingCopies.remove(sigKey);
						continue;
					}
				}

				// Example: a parsed entry with tries 0 that is still unmatched is rewritten with
				// tries 1 and due = now + 60000. On its next due tick, with tries 1, it is
				// recorded on its own. An entry without a parse is dropped on its first due tick.
				if (tries < 1 && cached != null) {
					JSONObject retried = obj.put("tries", tries + 1);
					txStore.updateKey(entryKey, retried.put("due", 60000L + now).toString());
				} else {
					txStore.updateKey(entryKey, null);
					pendingCopies.remove(sigKey);
					if (cached != null) {
						SignalRow record = txStore.findByName(sigKey);
						if (record != null) {
							txStore.insert(SignalRow.copy(record, 0L, null, null, "transaction", 253951));
						}
						// The "|own" suffix gives the standalone observation a key distinct from
						// the signal key.
						String ownKey = sigKey.concat("|own");
						ParsedTransaction parsedTx = cached.parsed;
						SenderTrust trust = cached.trust;
						Long observedAt = at;
						ScreenType sourceScreenType = ScreenType.SMS_APP_NOTIFICATION;
						ExclusionRule result = p.ingest(new ObservationPayload(ownKey, sourceScreenType, header, null, at,
								parsedTx, false, null, null, null, header, null, null, false, null, false, null, trust,
								observedAt, false, false, false, null, null, 16382912), null);
						if (result instanceof CreatedResult) {
							StoredPayment stored = txStore.findByAddress(((CreatedResult) result).paymentId);
							if (stored != null) {
								txStore.save(StoredPayment.copy(stored, 0L, null, null, null, 0L, null, 0L, null,
										null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null,
										now, null, false, false, false, null, false, false, 0, null, null, null, null,
										null, null, -134217729, 8191));
							}
						}
					}
				}
			}

			// Each due entry is deleted before its ±5 min sender window is rescanned. A rescan
			// that throws has already lost its entry and is not repeated on the next tick.
			for (String key : (List<String>) txStore.listSimple("sms.pending.")) {
				JSONObject obj;
				try {
					String raw = txStore.findNameFor(key);
					if (raw == null) {
						continue;
					}
					obj = new JSONObject(raw);
				} catch (Exception e) {
					txStore.updateKey(key, null);
					continue;
				}
				if (obj.optLong("due") <= now) {
					txStore.updateKey(key, null);
					long receivedAt = obj.optLong("receivedAt");
					SmsSource smsIndex = p.smsSource;
					String header = obj.optString("header");
					for (SmsMessage sms : (List<SmsMessage>) smsIndex.findFromSender(header, receivedAt - 300000L, receivedAt + 300000L)) {
						p.onSms(sms, true);
					}
				}
			}

			// Payment flows seen on screen that never produced a matching payment.
			CaptureStateMachine screens = p.screenState;
			// A flow is reported only if its last arm observation (or its arming time) is at least
			// 180 s before expireBefore, which is 360 s before now. Example: now 1000000, last
			// seen 400000 gives 820000 − 400000 = 420000 ≥ 180000, so it is reported.
			long expireBefore = now - 180000L;
			ArrayList flows = new ArrayList<>();
			for (String key : (List<String>) ((TransactionStore) screens.second).listSimple("screen.state.")) {
				String app = StringUtils.removePrefix(key, "screen.state.");
				ScreenState state = screens.loadScreenState(app);
				Long flowAt = state.armedAt;
				if (flowAt != null) {
					long then = flowAt;
					if (state.passedPin) {
						Long handledAt = state.terminalAt;
						if (handledAt != null && handledAt >= then) {
							continue;
						}
						Long lastSeenAt = state.lastArmObservationAt;
						if (expireBefore - (lastSeenAt != null ? lastSeenAt.longValue() : then) >= 180000L) {
							Integer handledSession = state.unresolvedReported;
							int session = state.session;
							// unresolvedReported stores the session already reported, so each
							// session of an app is reported at most once.
							if (handledSession == null || handledSession.intValue() != session) {
								flows.add(new UnresolvedFlow(app, state.armedAmountMinor, then, state.session));
							}
						}
					}
				}
			}

			if (!flows.isEmpty()) {
				List known = p.unresolvedFlows();
				ArrayList remaining = new ArrayList<>(known);
				int size = flows.size();
				int index = 0;
				while (index < size) {
					UnresolvedFlow flow = (UnresolvedFlow) flows.get(index);
					index++;
					String app = flow.app;
					int session = flow.session;
					long flowAt = flow.at;
					Long amount = flow.amountMinor;
					String packageName = PaymentAppRegistry.packageForShortName(app);
					// A flow counts as covered by any payment since 60 s before it started that
					// has the same app, or is a debit of the same amount.
					List recent = txStore.listFiltered(null, flowAt - 60000L, 100);
					PaymentDirection debit = PaymentDirection.DEBIT;
					boolean covered = false;
					for (StoredPayment payment : (List<StoredPayment>) recent) {
						if ((app != null && ObjectUtils.areEqual(payment.app, app))
								|| (amount != null && payment.amountMinor == amount.longValue() && payment.direction == debit)) {
							covered = true;
							break;
						}
					}

					ScreenState state = screens.loadScreenState(app);
					// The state is marked reported and terminal only if the app has not started a
					// new session since it was read.
					if (state.session == session) {
						state.unresolvedReported = session;
						state.terminalAt = (Long) ((ResultBlock) screens.first).get();
						screens.saveScreenState(app, state);
					}

					if (!covered) {
						// An uncovered flow with a known amount becomes a pending INR UPI debit
						// with confidence 0.5, keyed "flow|app|session|at". Without an amount, it
						// joins the previously known unresolved flows instead.
						if (amount != null) {
							String flowKey = "flow|" + app + "|" + session + "|" + flowAt;
							long amountMinor = amount;
							AmountEntry money = new AmountEntry(amountMinor, "INR");
							ParsedTransaction parsedTx = new ParsedTransaction(debit, PaymentKind.UPI, money,
									Instrument.UNKNOWN, null, null, null, null, null, null, null, null, null, 0.5);
							Integer sessionBoxed = session;
							ObservationPayload observation = new ObservationPayload(flowKey, ScreenType.SCREEN, packageName,
									flow.app, flow.at, parsedTx, false, null, null, null, null, null, null, false, null,
									false, sessionBoxed, null, null, false, false, false, null, null, 16711616);
							StoredPayment payment = StoredPayment.copy(legs.build(observation, false, null), 0L, null,
									null, null, 0L, null, 0L, null, null, null, null, null, null, null, null, null, null,
									0.5, null, null, null, null, null, null, false, false, false, null, false, true, 0,
									null, null, null, null, null,
									PaymentExtra.copy(legs.build(observation, false, null).extra, 0, null, null, false,
											null, null, 0, null, null, null, null, false, null, null, null, null, null, 0,
											0, null, flowAt, "pending", null, null, null, null, null, 1048575999),
									-4194305, 4079);
							txStore.runInTransaction(new PipelineTask(p, payment, observation, 0));
							messages.syncActive(CollectionUtils.setOf(payment.id));
						} else {
							remaining.add(flow);
						}
						DiagnosticsLog sink = p.logger;
						Boolean hasAmount = amount != null;
						Pair[] fields = new Pair[2];
						fields[0] = new Pair("app", app);
						fields[1] = new Pair("hasAmount", hasAmount);
						sink.event("unresolved_flow", MapUtils.mapOf(fields));
						String countText = txStore.findNameFor("status.unresolvedCount");
						Integer parsedCount;
						int count;
						// A missing or non-numeric count restarts at 0 before the increment.
						if (countText != null && (parsedCount = StringUtils.toIntOrNull(countText)) != null) {
							count = parsedCount;
						} else {
							count = 0;
						}
						count++;
						txStore.updateKey("status.unresolvedCount", String.valueOf(count));
					}
				}

				// status.unresolvedFlows keeps flows from the last week, and the question is
				// posted for those from the last day. Both are updated only on ticks that found
				// new flows.
				ArrayList weekFlows = new ArrayList<>();
				for (int i = 0; i < remaining.size(); i++) {
					UnresolvedFlow flow = (UnresolvedFlow) remaining.get(i);
					if (p.now() - flow.at < 604800000L) {
						weekFlows.add(flow);
					}
				}
				ArrayList entries = new ArrayList<>(CollectionUtils.sizeOrDefault(weekFlows));
				for (int i = 0; i < weekFlows.size(); i++) {
					UnresolvedFlow flow = (UnresolvedFlow) weekFlows.get(i);
					entries.add(new JSONObject().put("app", flow.app).put("at", flow.at).put("session", flow.session));
				}
				txStore.updateKey("status.unresolvedFlows", new JSONArray(entries).toString());
				ArrayList dayFlows = new ArrayList<>();
				for (int i = 0; i < remaining.size(); i++) {
					UnresolvedFlow flow = (UnresolvedFlow) remaining.get(i);
					if (now - flow.at < 86400000L) {
						dayFlows.add(flow);
					}
				}
				messages.postFlowQuestion(dayFlows);
			}

			// Detected payments whose prompt window has opened get prompted.
			Iterator detected = CollectionUtils.sortedWith(
					txStore.listFiltered(CollectionUtils.setOf(PaymentState.DETECTED), null, null),
					new ComparatorFactory(21)).iterator();
			while (detected.hasNext()) {
				StoredPayment payment = (StoredPayment) detected.next();
				Long promptedAt = payment.promptedAt;
				Long notBefore = payment.holdUntil;
				Long deadline = payment.promptDueAt;
				if (promptedAt == null) {
					long deadlineMs = deadline != null ? deadline.longValue() : Long.MAX_VALUE;
					long notBeforeMs = notBefore != null ? notBefore.longValue() : 0L;
					long max = Math.max(deadlineMs, notBeforeMs);
					// With no promptDueAt, a payment is prompted once holdUntil is set and
					// reached, and now is stored into the copy. With promptDueAt set, it waits
					// until now reaches both promptDueAt and holdUntil. Example: due 5000, hold
					// 8000 — skipped at 6000, prompted at 8000.
					if (deadline == null && (notBefore == null || notBefore > now)
							|| now < max && (deadline != null || notBefore == null || now < notBefore)) {
						continue;
					}
					if (deadline == null) {
						payment = StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L, null, null, null,
								null, null, null, null, null, null, null, 0.0, null, null, null, null, now, null, false,
								false, false, null, false, false, 0, null, null, null, null, null, null, -134217729, 8191);
					}
					p.onDetected(payment);
				}
			}

			for (StoredPayment payment : (List<StoredPayment>) txStore.listFiltered(PaymentState.OPEN, now - 86400000L, null)) {
				if (PaymentChecks.isAwaitingMatch(payment)) {
					Long checkedAt = payment.extra.savedShownAt;
					// A payment awaiting a match is re-checked at most once a minute, measured
					// from savedShownAt or, if that is unset, from firstSeenAt.
					if (now - (checkedAt != null ? checkedAt.longValue() : payment.firstSeenAt) < 60000L) {
						continue;
					}
					StoredPayment refreshed = p.refreshSuggestions(payment);
					if (refreshed.resolution != null) {
						StoredPayment labelled = StoredPayment.copy(refreshed, 0L, null, null, null, 0L, null, 0L, null,
								null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null,
								null, false, false, false, null, false, false, 0, p.buildSuggestions(refreshed), null, null, null,
								null, null, -1, 8127);
						txStore.save(labelled);
						// The notification is refreshed only when the suggestion actually changed;
						// otherwise only the store is updated.
						if (!ObjectUtils.areEqual(labelled.suggestion, payment.suggestion)) {
							p.refreshNotification(labelled);
							messages.syncActive(CollectionUtils.setOf(labelled.id));
						}
					}
				}
			}
			p.processPendingActions(now);

			// Prompts left unanswered for twelve hours are dismissed.
			for (StoredPayment payment : (List<StoredPayment>) txStore.listFiltered(
					CollectionUtils.setOf(new PaymentState[]{PaymentState.PROMPTED, PaymentState.NEEDS_INPUT}), null, null)) {
				Long promptedAt = payment.promptedAt;
				// 43200000 ms is twelve hours since the prompt.
				if (promptedAt != null && now - promptedAt >= 43200000L) {
					StoredPayment dismissed = StoredPayment.copy(payment, 0L, PaymentState.DISMISSED, null, null, 0L,
							null, now, null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null,
							null, null, null, false, false, false, now, false, false, 0, null, null, null, null, null,
							null, 1073739771, 8190);
					txStore.save(dismissed);
					if (payment.notificationShown) {
						messages.cancelPayment(dismissed);
					}
					messages.syncActive(CollectionUtils.setOf(dismissed.id));
				}
			}

			// Open payments older than thirty days expire.
			HashSet expiredIds = new HashSet<>();
			for (StoredPayment payment : (List<StoredPayment>) txStore.listFiltered(PaymentState.OPEN, null, null)) {
				// 2592000000 ms is thirty days since first seen. Expired payments are categorised
				// "expired" by "auto", their dispatcher actions are cancelled, and they are synced
				// in one batch.
				if (now - payment.firstSeenAt >= 2592000000L) {
					StoredPayment expired = StoredPayment.copy(payment, 0L, PaymentState.EXPIRED, null, null, 0L, null,
							now, null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null,
							null, null, false, false, false, null, false, false, 0, null, null, null,
							new CategoryInfo("expired", null, null, null, null, null, null, "auto", now, false, false, 3326),
							null, null, -1073743877, 7679);
					txStore.save(expired);
					if (payment.notificationShown) {
						messages.cancelPayment(expired);
					}
					p.dispatcher.cancel(payment.id);
					expiredIds.add(expired.id);
				}
			}
			if (!expiredIds.isEmpty()) {
				messages.syncActive(expiredIds);
			}
			p.refreshPromptQueue(null);

			long lastPrune = 0L;
			String lastPruneText = txStore.findNameFor("pipeline.lastPrune");
			if (lastPruneText != null) {
				Long parsedPrune = StringUtils.toLongOrNull(lastPruneText, 10);
				if (parsedPrune != null) {
					lastPrune = parsedPrune;
				}
			}
			// Pruning runs at most every six hours (21600000 ms). An unreadable last-prune time
			// counts as 0, so the prune runs.
			if (now - lastPrune > 21600000L) {
				txStore.updateWith(now, pipelineTiming);
				txStore.updateKey("pipeline.lastPrune", String.valueOf(now));
			}
			widgetUpdater.refresh();
			// Runs last, so the next wake time reflects every change made during this tick.
			scheduleTick();
		} catch (Throwable undeclared) {
			// Any failure, checked or not, is rethrown unchanged, skipping the remaining phases
			// and the final scheduleTick.
			throw sneakyThrow(undeclared);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so tick needs no throws clause; the
		// declared return type lets callers write "throw".
		throw (T) thrown;
	}
}
