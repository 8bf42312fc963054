package app.model;

/** Reply type of ApiService.fetchUrl, which nothing calls yet. */
public class UrlResponse {
}
