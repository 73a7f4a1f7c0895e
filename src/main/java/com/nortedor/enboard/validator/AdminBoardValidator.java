package com.nortedor.enboard.validator;

import com.nortedor.enboard.form.AdminBoardForm;
import com.nortedor.enboard.util.ValidateUtil;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Class Name : AdminBoardValidator.java Description: Validator class that validates board setting management screen area.
 * 
 */
public class AdminBoardValidator implements Validator {
    /* (non-Javadoc)
     * @see org.springframework.validation.Validator#supports(java.lang.Class)
     */
    public boolean supports(Class klass) {
        return AdminBoardForm.class.isAssignableFrom(klass);
    }

    /* (non-Javadoc)
     * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
     */
    public void validate(Object obj, Errors errors) {
        AdminBoardForm form = (AdminBoardForm) obj;
        // Same rule as the auxiliary board form: a null id is accepted and only disallowed
        // characters are rejected.
        if (null != form.getBoardId() && !ValidateUtil.validateAllowChar(form.getBoardId())) {
            // This reuses the length message code for a character check.
            errors.rejectValue("boardId", "field.min.length");
        }

    }

}
