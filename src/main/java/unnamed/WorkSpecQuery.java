/*
 * Runs one of two commands chosen by kind. Kind 0 copies a JustPaidConfig with since. Any other
 * kind reads every workspec row whose last_enqueue_time is at least since and whose state is 2, 3
 * or 5, newest first, and builds one WorkSpecRecord per row. Each column index is looked up once
 * by name before the row loop. Integer columns become enums through CodecUtils, booleans through a
 * nonzero test, and blobs are decoded into data, constraint and URI-set objects. The statement is
 * closed in every case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Runs one of two commands chosen by kind: kind 0 copies an JustPaidConfig with since passed
 * through, and any other kind reads workspec rows from the database.
 */
public final class WorkSpecQuery implements CommandHandler {
   public final int kind;
   public final long since;

   public WorkSpecQuery(long since, int kind) {
      this.kind = kind;
      this.since = since;
   }

   @Override
   public final Object invoke(Object input) {
      try {
         switch (this.kind) {
            case 0: {
               // A non-JustPaidConfig input fails this cast with ClassCastException, which the
               // outer catch passes on unchanged.
               JustPaidConfig list = (JustPaidConfig) input;
               // 81919 is the bit mask of the arguments that keep their current values
               return JustPaidConfig.copy(list, this.since, 81919);
            }
            // Every kind other than 0, not only 1, takes this branch, and the input must be a
            // DatabaseConnection.
            default: {
               DatabaseConnection connection = (DatabaseConnection) input;
               // The bound time is inclusive: since 1000 keeps a row enqueued at exactly 1000.
               // DESC ordering puts the most recently enqueued rows first.
               SqlStatement statement = connection.prepare("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC");
               ArrayList result;
               try {
                  // since fills the single placeholder, at position 1.
                  statement.bindLong(this.since, 1);
                  // Indexes are resolved by name once, so the loop reads each row by position and
                  // the code does not depend on the column order of SELECT *.
                  int idColumn = StatementUtils.columnIndex(statement, "id");
                  int stateColumn = StatementUtils.columnIndex(statement, "state");
                  int workerClassNameColumn = StatementUtils.columnIndex(statement, "worker_class_name");
                  int inputMergerClassNameColumn = StatementUtils.columnIndex(statement, "input_merger_class_name");
                  int inputColumn = StatementUtils.columnIndex(statement, "input");
                  int outputColumn = StatementUtils.columnIndex(statement, "output");
                  int initialDelayColumn = StatementUtils.columnIndex(statement, "initial_delay");
                  int intervalDurationColumn = StatementUtils.columnIndex(statement, "interval_duration");
                  int flexDurationColumn = StatementUtils.columnIndex(statement, "flex_duration");
                  int runAttemptCountColumn = StatementUtils.columnIndex(statement, "run_attempt_count");
                  int backoffPolicyColumn = StatementUtils.columnIndex(statement, "backoff_policy");
                  int backoffDelayDurationColumn = StatementUtils.columnIndex(statement, "backoff_delay_duration");
                  int lastEnqueueTimeColumn = StatementUtils.columnIndex(statement, "last_enqueue_time");
                  int minimumRetentionDurationColumn = StatementUtils.columnIndex(statement, "minimum_retention_duration");
                  int scheduleRequestedAtColumn = StatementUtils.columnIndex(statement, "schedule_requested_at");
                  int runInForegroundColumn = StatementUtils.columnIndex(statement, "run_in_foreground");
                  int outOfQuotaPolicyColumn = StatementUtils.columnIndex(statement, "out_of_quota_policy");
                  int periodCountColumn = StatementUtils.columnIndex(statement, "period_count");
                  int generationColumn = StatementUtils.columnIndex(statement, "generation");
                  int nextScheduleTimeOverrideColumn = StatementUtils.columnIndex(statement, "next_schedule_time_override");
                  int nextScheduleTimeOverrideGenerationColumn = StatementUtils.columnIndex(statement, "next_schedule_time_override_generation");
                  int stopReasonColumn = StatementUtils.columnIndex(statement, "stop_reason");
                  int traceTagColumn = StatementUtils.columnIndex(statement, "trace_tag");
                  int backoffOnSystemInterruptionsColumn = StatementUtils.columnIndex(statement, "backoff_on_system_interruptions");
                  int requiredNetworkTypeColumn = StatementUtils.columnIndex(statement, "required_network_type");
                  int requiredNetworkRequestColumn = StatementUtils.columnIndex(statement, "required_network_request");
                  int requiresChargingColumn = StatementUtils.columnIndex(statement, "requires_charging");
                  int requiresDeviceIdleColumn = StatementUtils.columnIndex(statement, "requires_device_idle");
                  int requiresBatteryNotLowColumn = StatementUtils.columnIndex(statement, "requires_battery_not_low");
                  int requiresStorageNotLowColumn = StatementUtils.columnIndex(statement, "requires_storage_not_low");
                  int triggerContentUpdateDelayColumn = StatementUtils.columnIndex(statement, "trigger_content_update_delay");
                  int triggerMaxContentDelayColumn = StatementUtils.columnIndex(statement, "trigger_max_content_delay");
                  int contentUriTriggersColumn = StatementUtils.columnIndex(statement, "content_uri_triggers");
                  // The list is created only after binding and index lookup succeed; an empty
                  // result set returns an empty list, never null.
                  result = new ArrayList<>();
                  while (statement.step()) {
                     String id = statement.getText(idColumn);
                     // The stored integer is narrowed to int before CodecUtils maps it to a
                     // WorkState; the enum-valued columns below follow the same pattern.
                     WorkState state = CodecUtils.toWorkState((int) statement.getLong(stateColumn));
                     String workerClassName = statement.getText(workerClassNameColumn);
                     String inputMergerClassName = statement.getText(inputMergerClassNameColumn);
                     byte[] inputBytes = statement.getBlob(inputColumn);
                     // input and output blobs are decoded through WorkData.toWorkData before they
                     // go into the record.
                     WorkData inputData = WorkData.toWorkData(inputBytes);
                     WorkData outputData = WorkData.toWorkData(statement.getBlob(outputColumn));
                     long initialDelay = statement.getLong(initialDelayColumn);
                     long intervalDuration = statement.getLong(intervalDurationColumn);
                     long flexDuration = statement.getLong(flexDurationColumn);
                     int runAttemptCount = (int) statement.getLong(runAttemptCountColumn);
                     BackoffKind backoffPolicy = CodecUtils.toBackoffPolicy((int) statement.getLong(backoffPolicyColumn));
                     long backoffDelayDuration = statement.getLong(backoffDelayDurationColumn);
                     long lastEnqueueTime = statement.getLong(lastEnqueueTimeColumn);
                     long minimumRetentionDuration = statement.getLong(minimumRetentionDurationColumn);
                     long scheduleRequestedAt = statement.getLong(scheduleRequestedAtColumn);
                     // Flag columns stored as integers map to true for any nonzero value, so 1 and
                     // 2 both give true and only 0 gives false.
                     boolean runInForeground = (int) statement.getLong(runInForegroundColumn) != 0;
                     QuotaPolicy outOfQuotaPolicy = CodecUtils.toOutOfQuotaPolicy((int) statement.getLong(outOfQuotaPolicyColumn));
                     int periodCount = (int) statement.getLong(periodCountColumn);
                     int generation = (int) statement.getLong(generationColumn);
                     long nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideColumn);
                     int nextScheduleTimeOverrideGeneration = (int) statement.getLong(nextScheduleTimeOverrideGenerationColumn);
                     int stopReason = (int) statement.getLong(stopReasonColumn);
                     // trace_tag is tested with isNull first, so a SQL NULL becomes a Java null
                     // rather than whatever getText returns for it.
                     boolean traceTagMissing = statement.isNull(traceTagColumn);
                     Boolean backoffOnSystemInterruptions = null;
                     String traceTag = traceTagMissing ? null : statement.getText(traceTagColumn);
                     Number interruptionFlag;
                     // backoff_on_system_interruptions is three-valued: NULL stays null, 0 gives
                     // false and any nonzero value gives true.
                     if (statement.isNull(backoffOnSystemInterruptionsColumn)) {
                        interruptionFlag = null;
                     } else {
                        interruptionFlag = (int) statement.getLong(backoffOnSystemInterruptionsColumn);
                     }
                     if (interruptionFlag != null) {
                        backoffOnSystemInterruptions = interruptionFlag.intValue() != 0;
                     }
                     NetworkRequirement requiredNetworkType = CodecUtils.toNetworkType((int) statement.getLong(requiredNetworkTypeColumn));
                     // The network request and content URI triggers are stored as blobs and
                     // decoded by CodecUtils into object form.
                     NetworkRequestSpec requiredNetworkRequest = CodecUtils.deserializeConstraints(statement.getBlob(requiredNetworkRequestColumn));
                     boolean requiresCharging = (int) statement.getLong(requiresChargingColumn) != 0;
                     boolean requiresDeviceIdle = (int) statement.getLong(requiresDeviceIdleColumn) != 0;
                     boolean requiresBatteryNotLow = (int) statement.getLong(requiresBatteryNotLowColumn) != 0;
                     boolean requiresStorageNotLow = (int) statement.getLong(requiresStorageNotLowColumn) != 0;
                     long triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayColumn);
                     long triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayColumn);
                     LinkedHashSet contentUriTriggers = CodecUtils.deserializeUriSet(statement.getBlob(contentUriTriggersColumn));
                     // Constraint columns are grouped into a WorkConstraints first, because
                     // WorkSpecRecord takes them as one argument between flexDuration and
                     // runAttemptCount.
                     WorkConstraints constraints = new WorkConstraints(requiredNetworkRequest, requiredNetworkType, requiresCharging,
                           requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay,
                           triggerMaxContentDelay, contentUriTriggers);
                     result.add(new WorkSpecRecord(id, state, workerClassName, inputMergerClassName, inputData, outputData,
                           initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy,
                           backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt,
                           runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride,
                           nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                  }
               } finally {
                  // The statement is closed whether the loop finishes or any read or decode
                  // throws; the closing happens before the outer catch runs.
                  statement.close();
               }
               return result;
            }
         }
      } catch (Throwable thrown) {
         // Every throwable, checked or not, leaves the method unchanged; the throw keyword only
         // tells the compiler this path does not return.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable without wrapping it in a checked exception.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Type erasure turns the cast to T into a no-op, so no ClassCastException occurs and a
      // checked exception escapes even though invoke declares none.
      throw (T) thrown;
   }
}
