package com.nortedor.enview.admin.user.web;

/**
 * Form bean for the user's personal data, carried by UserForm.
 */
public class UserpassForm {
}
