package app.invoices;
