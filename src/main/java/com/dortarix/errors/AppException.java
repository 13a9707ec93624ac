package com.dortarix.errors;

import com.shared.net.model.Entity;

public class AppException extends Entity {
    public AppException() {
        super();
    }

    protected AppException(final int id) {
        super(id);
    }
}
