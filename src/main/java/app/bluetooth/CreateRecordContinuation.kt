package app.bluetooth

/** The role BleScanner plays for the BLE service: the source of beacon readings. */
interface CreateRecordContinuation
