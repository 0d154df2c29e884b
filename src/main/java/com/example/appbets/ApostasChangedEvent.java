package com.example.appbets;

/**
 * Posted on EventBus when TelaInicialActivity.apostas has changed.
 */
public class ApostasChangedEvent {
    private final boolean value;

    public ApostasChangedEvent(boolean value) {
        this.value = value;
    }
}
